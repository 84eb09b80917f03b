/*
 * Fills OnboardingActivity's injected fields. After a null check, it runs the BaseActivity
 * injector for inherited fields, then sets spInteractor and firebaseAnalyticsHelper from their
 * providers.
 */
package cz.alrenex.androidskeleton.ui.activity;

import cz.alrenex.androidskeleton.interactor.SPInteractor;
import cz.alrenex.androidskeleton.tracking.FirebaseAnalyticsHelper;
import cz.alrenex.androidskeleton.ui.activity.base.BaseActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OnboardingActivity_MembersInjector implements MembersInjector<OnboardingActivity> {
  public final MembersInjector<BaseActivity> baseMembersInjector;

  public final Provider<SPInteractor> spInteractorProvider;

  public final Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider;

  /**
   * Only stores the base injector and the two providers; no provider is called until injectMembers
   * runs.
   */
  public OnboardingActivity_MembersInjector(
      MembersInjector<BaseActivity> baseMembersInjector,
      Provider<SPInteractor> spInteractorProvider,
      Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider) {
    this.baseMembersInjector = baseMembersInjector;
    this.spInteractorProvider = spInteractorProvider;
    this.firebaseAnalyticsHelperProvider = firebaseAnalyticsHelperProvider;
  }

  @Override
  public void injectMembers(OnboardingActivity instance) {
    // A null instance throws before the base injector or either provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base injection runs first, so BaseActivity's fields are set before this class's two
    // fields.
    baseMembersInjector.injectMembers(instance);
    instance.spInteractor = spInteractorProvider.get();
    instance.firebaseAnalyticsHelper = firebaseAnalyticsHelperProvider.get();
  }

}
