/*
 * Fills the spInteractor and remoteConfigManager fields of a PowerButtonService.ScreenOffReceiver
 * from stored providers, after running the BroadcastReceiver base injector. The receiver's
 * constructor calls it, so both fields are set before onReceive reads them.
 */
package cz.alrenex.androidskeleton.service;

import android.content.BroadcastReceiver;

import cz.alrenex.androidskeleton.interactor.SPInteractor;
import cz.alrenex.androidskeleton.remoteconfig.RemoteConfigManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PowerButtonService$ScreenOffReceiver_MembersInjector
    implements MembersInjector {
  public final MembersInjector<BroadcastReceiver> parentInjector;

  public final Provider<SPInteractor> spInteractorProvider;

  public final Provider<RemoteConfigManager> remoteConfigManagerProvider;

  public PowerButtonService$ScreenOffReceiver_MembersInjector(
      MembersInjector<BroadcastReceiver> parentInjector,
      Provider<SPInteractor> spInteractorProvider,
      Provider<RemoteConfigManager> remoteConfigManagerProvider) {
    this.parentInjector = parentInjector;
    this.spInteractorProvider = spInteractorProvider;
    this.remoteConfigManagerProvider = remoteConfigManagerProvider;
  }

  @Override
  public void injectMembers(Object o) {
    // Raw MembersInjector: the Object is cast to the nested receiver type, and a null passes the
    // cast only to be rejected by the check below.
    PowerButtonService.ScreenOffReceiver instance = (PowerButtonService.ScreenOffReceiver) o;
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    parentInjector.injectMembers(instance);
    instance.spInteractor = spInteractorProvider.get();
    instance.remoteConfigManager = remoteConfigManagerProvider.get();
  }
}
