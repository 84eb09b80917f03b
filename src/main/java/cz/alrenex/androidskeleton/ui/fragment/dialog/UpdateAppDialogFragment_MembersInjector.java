/*
 * Fills in UpdateAppDialogFragment's dependencies: it runs the DialogFragment injector first, then
 * sets spInteractor from the provider, calling get again on each injection.
 */
package cz.alrenex.androidskeleton.ui.fragment.dialog;

import android.support.v4.app.DialogFragment;

import cz.alrenex.androidskeleton.interactor.SPInteractor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UpdateAppDialogFragment_MembersInjector implements MembersInjector {
  public final MembersInjector<DialogFragment> supertypeInjector;
  public final Provider<SPInteractor> spInteractorProvider;

  public UpdateAppDialogFragment_MembersInjector(MembersInjector<DialogFragment> supertypeInjector, Provider<SPInteractor> spInteractorProvider) {
    this.supertypeInjector = supertypeInjector;
    this.spInteractorProvider = spInteractorProvider;
  }

  @Override
  public void injectMembers(Object instance) {
    // A null instance passes the cast and is rejected below with a NullPointerException; an
    // instance of another type fails the cast with a ClassCastException.
    UpdateAppDialogFragment target = (UpdateAppDialogFragment) instance;
    if (target == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(target);
    target.spInteractor = spInteractorProvider.get();
  }

}
