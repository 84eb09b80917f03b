/*
 * Fills an ArticlesHolderPresenter's injectable fields, running the parent injector for superclass
 * members before setting articleDao from its provider.
 */
package cz.alrenex.androidskeleton.ui.adapter.feed.mvp;

import cz.alrenex.androidskeleton.db.dao.ArticleDao;
import cz.alrenex.androidskeleton.ui.adapter.feed.AdapterPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ArticlesHolderPresenter_MembersInjector implements MembersInjector {
  public final MembersInjector<AdapterPresenter<IArticlesView>> parentInjector;
  public final Provider<ArticleDao> articleDaoProvider;

  public ArticlesHolderPresenter_MembersInjector(MembersInjector<AdapterPresenter<IArticlesView>> parentInjector, Provider<ArticleDao> articleDaoProvider) {
    this.parentInjector = parentInjector;
    this.articleDaoProvider = articleDaoProvider;
  }

  @Override
  public void injectMembers(Object o) {
    // A null survives the cast and is rejected by the check below; any other type fails here with
    // ClassCastException.
    ArticlesHolderPresenter instance = (ArticlesHolderPresenter) o;
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Parent injection runs first, so superclass members are in place before articleDao is
    // assigned.
    parentInjector.injectMembers(instance);
    instance.articleDao = articleDaoProvider.get();
  }
}
