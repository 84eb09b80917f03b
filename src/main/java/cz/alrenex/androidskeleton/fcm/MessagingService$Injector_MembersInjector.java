/*
 * Fills the five @Inject fields of a MessagingService.Injector from the providers passed to the
 * constructor. Each injectMembers call asks every provider for a value, so whether instances are
 * shared or newly made depends on those providers. A null target throws NullPointerException
 * before any provider is consulted.
 */
package cz.alrenex.androidskeleton.fcm;

import android.app.Application;

import cz.alrenex.androidskeleton.db.dao.ArticleDao;
import cz.alrenex.androidskeleton.interactor.IApiInteractor;
import cz.alrenex.androidskeleton.interactor.SPInteractor;
import cz.alrenex.androidskeleton.tracking.FirebaseAnalyticsHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessagingService$Injector_MembersInjector implements MembersInjector<MessagingService.Injector> {
  public final Provider<ArticleDao> articleDaoProvider;

  public final Provider<Application> applicationProvider;

  public final Provider<IApiInteractor> apiInteractorProvider;

  public final Provider<SPInteractor> spInteractorProvider;

  public final Provider<FirebaseAnalyticsHelper> analyticsHelperProvider;

  public MessagingService$Injector_MembersInjector(
      Provider<ArticleDao> articleDaoProvider,
      Provider<Application> applicationProvider,
      Provider<IApiInteractor> apiInteractorProvider,
      Provider<SPInteractor> spInteractorProvider,
      Provider<FirebaseAnalyticsHelper> analyticsHelperProvider) {
    this.articleDaoProvider = articleDaoProvider;
    this.applicationProvider = applicationProvider;
    this.apiInteractorProvider = apiInteractorProvider;
    this.spInteractorProvider = spInteractorProvider;
    this.analyticsHelperProvider = analyticsHelperProvider;
  }

  @Override
  public void injectMembers(MessagingService.Injector instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The fields are assigned in a fixed order. A provider that throws leaves the fields before it
    // already set and the ones after it untouched.
    instance.articleDao = articleDaoProvider.get();
    instance.application = applicationProvider.get();
    instance.apiInteractor = apiInteractorProvider.get();
    instance.spInteractor = spInteractorProvider.get();
    instance.analyticsHelper = analyticsHelperProvider.get();
  }
}
