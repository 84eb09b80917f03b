/*
 * Fills the Dagger-injected field of a BaseRxPresenter. It first lets the supertype injector
 * handle inherited members, then sets the application from its provider. Injectors of subclasses
 * take a MembersInjector of BaseRxPresenter as their super injector, so fields are set from the
 * base class down.
 */
package cz.alrenex.androidskeleton.mvp.presenter.base;

import android.app.Application;

import cz.alrenex.androidskeleton.mvp.view.base.IBaseView;

import dagger.MembersInjector;

import javax.inject.Provider;

import nucleus.presenter.RxPresenter;

public final class BaseRxPresenter_MembersInjector<View extends IBaseView> implements MembersInjector<BaseRxPresenter<View>> {
  public final MembersInjector<? super BaseRxPresenter<View>> superMembersInjector;
  public final Provider<Application> applicationProvider;

  public BaseRxPresenter_MembersInjector(MembersInjector<? super BaseRxPresenter<View>> superMembersInjector, Provider<Application> applicationProvider) {
    this.superMembersInjector = superMembersInjector;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public void injectMembers(BaseRxPresenter<View> instance) {
    // A null instance fails here, before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    superMembersInjector.injectMembers(instance);
    instance.application = applicationProvider.get();
  }

}
