/*
 * Fills the analytics field of a BaseFragment.Injector: injectMembers casts the given object,
 * rejects null with a NullPointerException, and stores the helper taken from the provider given at
 * construction.
 */
package cz.alrenex.androidskeleton.ui.fragment.base;

import cz.alrenex.androidskeleton.tracking.FirebaseAnalyticsHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseFragment$Injector_MembersInjector implements MembersInjector {
  public final Provider<FirebaseAnalyticsHelper> analyticsProvider;

  public BaseFragment$Injector_MembersInjector(Provider<FirebaseAnalyticsHelper> analyticsProvider) {  
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public void injectMembers(Object object) {
    BaseFragment.Injector instance = (BaseFragment.Injector) object;
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A fresh get() runs on every call, so whether instances are shared depends on the provider.
    instance.analytics = analyticsProvider.get();
  }
}
