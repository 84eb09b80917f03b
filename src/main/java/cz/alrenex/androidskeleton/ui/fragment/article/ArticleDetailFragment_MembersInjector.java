/*
 * Fills the injectable fields of an ArticleDetailFragment. It rejects a null instance, runs the
 * injector for the BaseNucleusFragment superclass first, and then assigns spInteractor from its
 * provider, so inherited fields are set before this one.
 */
package cz.alrenex.androidskeleton.ui.fragment.article;

import cz.alrenex.androidskeleton.interactor.SPInteractor;
import cz.alrenex.androidskeleton.mvp.presenter.article.ArticleDetailPresenter;
import cz.alrenex.androidskeleton.ui.fragment.base.BaseNucleusFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ArticleDetailFragment_MembersInjector implements MembersInjector<ArticleDetailFragment> {
  public final MembersInjector<BaseNucleusFragment<ArticleDetailPresenter>> superMembersInjector;
  public final Provider<SPInteractor> spInteractorProvider;

  public ArticleDetailFragment_MembersInjector(MembersInjector<BaseNucleusFragment<ArticleDetailPresenter>> superMembersInjector, Provider<SPInteractor> spInteractorProvider) {  
    this.superMembersInjector = superMembersInjector;
    this.spInteractorProvider = spInteractorProvider;
  }

  @Override
  public void injectMembers(final ArticleDetailFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    superMembersInjector.injectMembers(instance);
    // Provider.get() is called on every injection, so each fragment receives whatever instance the
    // provider hands out at that moment.
    instance.spInteractor = spInteractorProvider.get();
  }

}
