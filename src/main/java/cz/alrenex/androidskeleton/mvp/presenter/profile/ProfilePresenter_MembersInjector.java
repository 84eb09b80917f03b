/*
 * Fills the five injected fields of a ProfilePresenter: base-class members first through
 * superInjector, then one value from each provider into apiInteractor, userDao, articleDao and
 * seenArticleDao. The constructor stores the providers in the order it receives them.
 * ProfilePresenter.onCreate calls injectMembers before subscribing, because its subscriptions use
 * articleDao and userDao, and loadArticles later uses apiInteractor and seenArticleDao.
 */
package cz.alrenex.androidskeleton.mvp.presenter.profile;

import cz.alrenex.androidskeleton.db.dao.ArticleDao;
import cz.alrenex.androidskeleton.db.dao.SeenArticleDao;
import cz.alrenex.androidskeleton.db.dao.UserDao;
import cz.alrenex.androidskeleton.interactor.IApiInteractor;
import cz.alrenex.androidskeleton.mvp.presenter.base.BaseRxPresenter;
import cz.alrenex.androidskeleton.mvp.view.profile.IProfileView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfilePresenter_MembersInjector implements MembersInjector<ProfilePresenter> {
  public final MembersInjector<BaseRxPresenter<IProfileView>> superInjector;
  public final Provider<IApiInteractor> apiInteractorProvider;
  public final Provider<UserDao> userDaoProvider;
  public final Provider<ArticleDao> articleDaoProvider;
  public final Provider<SeenArticleDao> seenArticleDaoProvider;

  public ProfilePresenter_MembersInjector(
      MembersInjector<BaseRxPresenter<IProfileView>> superInjector,
      Provider<IApiInteractor> apiInteractorProvider,
      Provider<UserDao> userDaoProvider,
      Provider<ArticleDao> articleDaoProvider,
      Provider<SeenArticleDao> seenArticleDaoProvider) {
    this.superInjector = superInjector;
    this.apiInteractorProvider = apiInteractorProvider;
    this.userDaoProvider = userDaoProvider;
    this.articleDaoProvider = articleDaoProvider;
    this.seenArticleDaoProvider = seenArticleDaoProvider;
  }

  @Override
  public void injectMembers(ProfilePresenter instance) {
    // A null target is rejected at once, before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class injection runs first; each provider is then asked for one value per call, so
    // injecting a second presenter asks the providers again.
    superInjector.injectMembers(instance);
    instance.apiInteractor = apiInteractorProvider.get();
    instance.userDao = userDaoProvider.get();
    instance.articleDao = articleDaoProvider.get();
    instance.seenArticleDao = seenArticleDaoProvider.get();
  }
}
