/*
 * Fills the apiInteractor and spInteractor fields of a PreferenceSynchronizationService from
 * stored providers, after the IntentService base injector runs. The service constructor calls it,
 * so both fields are set before onHandleIntent.
 */
package cz.alrenex.androidskeleton.service;

import android.app.IntentService;

import cz.alrenex.androidskeleton.interactor.IApiInteractor;
import cz.alrenex.androidskeleton.interactor.SPInteractor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PreferenceSynchronizationService_MembersInjector
    implements MembersInjector {
  public final MembersInjector<IntentService> parentInjector;

  public final Provider<IApiInteractor> apiInteractorProvider;

  public final Provider<SPInteractor> spInteractorProvider;

  public PreferenceSynchronizationService_MembersInjector(
      MembersInjector<IntentService> parentInjector,
      Provider<IApiInteractor> apiInteractorProvider,
      Provider<SPInteractor> spInteractorProvider) {
    this.parentInjector = parentInjector;
    this.apiInteractorProvider = apiInteractorProvider;
    this.spInteractorProvider = spInteractorProvider;
  }

  @Override
  public void injectMembers(Object o) {
    // Casts before checking null. A wrong type throws ClassCastException, and a null throws the
    // NullPointerException below.
    PreferenceSynchronizationService instance = (PreferenceSynchronizationService) o;
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    parentInjector.injectMembers(instance);
    instance.apiInteractor = apiInteractorProvider.get();
    instance.spInteractor = spInteractorProvider.get();
  }
}
