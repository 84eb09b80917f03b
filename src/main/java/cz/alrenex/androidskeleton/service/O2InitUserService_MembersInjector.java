/*
 * Fills the @Inject fields of an O2InitUserService. The constructor keeps one Provider per field
 * plus the injector for the IntentService base. injectMembers casts its argument, rejects null,
 * runs the base injector first and then assigns each field from its provider's get().
 * O2InitUserService's constructor calls it through the app component, so the fields are ready
 * before any intent is handled.
 */
package cz.alrenex.androidskeleton.service;

import android.app.IntentService;

import cz.alrenex.androidskeleton.db.dao.ArticleDao;
import cz.alrenex.androidskeleton.db.dao.ArticleImageDao;
import cz.alrenex.androidskeleton.db.dao.CategoryDao;
import cz.alrenex.androidskeleton.db.dao.KeywordGroupDao;
import cz.alrenex.androidskeleton.db.dao.SourceDao;
import cz.alrenex.androidskeleton.db.dao.UserCategoryDao;
import cz.alrenex.androidskeleton.db.dao.UserDao;
import cz.alrenex.androidskeleton.interactor.IApiInteractor;
import cz.alrenex.androidskeleton.interactor.SPInteractor;
import cz.alrenex.androidskeleton.oauth.OAuthManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Implements the raw MembersInjector type, so injectMembers takes Object. An argument that is not
 * an O2InitUserService fails with ClassCastException at the cast.
 */
public final class O2InitUserService_MembersInjector
    implements MembersInjector {
  public final MembersInjector<IntentService> parentInjector;

  public final Provider<UserDao> userDaoProvider;

  public final Provider<CategoryDao> categoryDaoProvider;

  public final Provider<UserCategoryDao> userCategoryDaoProvider;

  public final Provider<ArticleDao> articleDaoProvider;

  public final Provider<SourceDao> sourceDaoProvider;

  public final Provider<KeywordGroupDao> keywordGroupDaoProvider;

  public final Provider<IApiInteractor> apiInteractorProvider;

  public final Provider<ArticleImageDao> articleImageDaoProvider;

  public final Provider<SPInteractor> spInteractorProvider;

  public final Provider<OAuthManager> oAuthManagerProvider;

  public O2InitUserService_MembersInjector(
      MembersInjector<IntentService> parentInjector,
      Provider<UserDao> userDaoProvider,
      Provider<CategoryDao> categoryDaoProvider,
      Provider<UserCategoryDao> userCategoryDaoProvider,
      Provider<ArticleDao> articleDaoProvider,
      Provider<SourceDao> sourceDaoProvider,
      Provider<KeywordGroupDao> keywordGroupDaoProvider,
      Provider<IApiInteractor> apiInteractorProvider,
      Provider<ArticleImageDao> articleImageDaoProvider,
      Provider<SPInteractor> spInteractorProvider,
      Provider<OAuthManager> oAuthManagerProvider) {
    this.parentInjector = parentInjector;
    this.userDaoProvider = userDaoProvider;
    this.categoryDaoProvider = categoryDaoProvider;
    this.userCategoryDaoProvider = userCategoryDaoProvider;
    this.articleDaoProvider = articleDaoProvider;
    this.sourceDaoProvider = sourceDaoProvider;
    this.keywordGroupDaoProvider = keywordGroupDaoProvider;
    this.apiInteractorProvider = apiInteractorProvider;
    this.articleImageDaoProvider = articleImageDaoProvider;
    this.spInteractorProvider = spInteractorProvider;
    this.oAuthManagerProvider = oAuthManagerProvider;
  }

  @Override
  public void injectMembers(Object o) {
    // The cast comes before the null check. A null argument passes the cast and is then rejected
    // by the explicit NullPointerException.
    O2InitUserService instance = (O2InitUserService) o;
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class members are injected before this class's own fields.
    parentInjector.injectMembers(instance);
    // Each field is read from its provider once per call; whether that is a shared or a new
    // instance depends on the provider's binding.
    instance.userDao = userDaoProvider.get();
    instance.categoryDao = categoryDaoProvider.get();
    instance.userCategoryDao = userCategoryDaoProvider.get();
    instance.articleDao = articleDaoProvider.get();
    instance.sourceDao = sourceDaoProvider.get();
    instance.keywordGroupDao = keywordGroupDaoProvider.get();
    instance.apiInteractor = apiInteractorProvider.get();
    instance.articleImageDao = articleImageDaoProvider.get();
    instance.spInteractor = spInteractorProvider.get();
    instance.oAuthManager = oAuthManagerProvider.get();
  }
}
