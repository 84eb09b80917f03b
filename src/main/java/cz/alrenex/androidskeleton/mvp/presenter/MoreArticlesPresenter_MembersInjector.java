/*
 * Sets MoreArticlesPresenter's one injected field. injectMembers rejects null, runs the
 * BaseRxPresenter injector first so the base members are filled, then assigns apiInteractor from
 * its provider. MoreArticlesPresenter.onCreate calls it through the app component.
 */
package cz.alrenex.androidskeleton.mvp.presenter;

import cz.alrenex.androidskeleton.mvp.view.base.IBaseView;
import cz.alrenex.androidskeleton.interactor.IApiInteractor;
import cz.alrenex.androidskeleton.mvp.presenter.base.BaseRxPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MoreArticlesPresenter_MembersInjector implements MembersInjector<MoreArticlesPresenter> {
  public final MembersInjector<BaseRxPresenter<IBaseView>> parentInjector;
  public final Provider<IApiInteractor> apiInteractorProvider;

  public MoreArticlesPresenter_MembersInjector(
      MembersInjector<BaseRxPresenter<IBaseView>> parentInjector,
      Provider<IApiInteractor> apiInteractorProvider) {
    this.parentInjector = parentInjector;
    this.apiInteractorProvider = apiInteractorProvider;
  }

  @Override
  public void injectMembers(MoreArticlesPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base class injector runs before the subclass field is set.
    parentInjector.injectMembers(instance);
    instance.apiInteractor = apiInteractorProvider.get();
  }
}
