/*
 * Fills the injected fields of a StaticAdPresenter. The constructor keeps an injector for the base
 * presenter's members and one provider each for apiInteractor and adsInteractor. injectMembers
 * runs the base injector first and then assigns both fields from their providers.
 * StaticAdPresenter.onCreate calls it through the app component.
 */
package cz.alrenex.androidskeleton.mvp.presenter;

import cz.alrenex.androidskeleton.interactor.IApiInteractor;
import cz.alrenex.androidskeleton.interactor.ads.IAdsInteractor;
import cz.alrenex.androidskeleton.mvp.presenter.base.BaseRxPresenter;
import cz.alrenex.androidskeleton.mvp.view.IStaticAdView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StaticAdPresenter_MembersInjector implements MembersInjector {
  public final MembersInjector<BaseRxPresenter<IStaticAdView>> supertypeInjector;
  public final Provider<IApiInteractor> apiInteractorProvider;
  public final Provider<IAdsInteractor> adsInteractorProvider;

  public StaticAdPresenter_MembersInjector(
      MembersInjector<BaseRxPresenter<IStaticAdView>> supertypeInjector,
      Provider<IApiInteractor> apiInteractorProvider,
      Provider<IAdsInteractor> adsInteractorProvider) {
    this.supertypeInjector = supertypeInjector;
    this.apiInteractorProvider = apiInteractorProvider;
    this.adsInteractorProvider = adsInteractorProvider;
  }

  @Override
  public void injectMembers(Object o) {
    // The cast comes before the null check: null passes it and is rejected below, and any other
    // type throws ClassCastException.
    StaticAdPresenter instance = (StaticAdPresenter) o;
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class members are set before the two fields of this class.
    supertypeInjector.injectMembers(instance);
    instance.apiInteractor = apiInteractorProvider.get();
    instance.adsInteractor = adsInteractorProvider.get();
  }
}
