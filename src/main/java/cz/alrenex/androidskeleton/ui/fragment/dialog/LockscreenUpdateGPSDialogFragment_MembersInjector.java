/*
 * Fills a LockscreenUpdateGPSDialogFragment's dependencies. injectMembers first runs the
 * DialogFragment supertype injector and then assigns spInteractor from its provider. A null
 * argument throws NullPointerException, and an object of another type fails the cast with
 * ClassCastException. The fragment calls this from onCreateDialog.
 */
package cz.alrenex.androidskeleton.ui.fragment.dialog;

import android.support.v4.app.DialogFragment;

import cz.alrenex.androidskeleton.interactor.SPInteractor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LockscreenUpdateGPSDialogFragment_MembersInjector implements MembersInjector {
  public final MembersInjector<DialogFragment> supertypeInjector;
  public final Provider<SPInteractor> spInteractorProvider;

  public LockscreenUpdateGPSDialogFragment_MembersInjector(
      MembersInjector<DialogFragment> supertypeInjector, 
      Provider<SPInteractor> spInteractorProvider) {
    this.supertypeInjector = supertypeInjector;
    this.spInteractorProvider = spInteractorProvider;
  }

  @Override
  public void injectMembers(Object o) {
    LockscreenUpdateGPSDialogFragment instance = (LockscreenUpdateGPSDialogFragment) o;
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.spInteractor = spInteractorProvider.get();
  }
}
