/*
 * Fills a FontSizeDialogFragment's dependencies. injectMembers first lets the DialogFragment
 * supertype injector handle inherited members and then sets spInteractor from the provider. A null
 * argument throws NullPointerException, and an argument of another type fails the cast with
 * ClassCastException before the null check is reached.
 */
package cz.alrenex.androidskeleton.ui.fragment.dialog;

import android.support.v4.app.DialogFragment;

import cz.alrenex.androidskeleton.interactor.SPInteractor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FontSizeDialogFragment_MembersInjector implements MembersInjector {
  public final MembersInjector<DialogFragment> supertypeInjector;
  public final Provider<SPInteractor> spInteractorProvider;

  public FontSizeDialogFragment_MembersInjector(
      MembersInjector<DialogFragment> supertypeInjector, 
      Provider<SPInteractor> spInteractorProvider) {
    this.supertypeInjector = supertypeInjector;
    this.spInteractorProvider = spInteractorProvider;
  }

  @Override
  public void injectMembers(Object o) {
    FontSizeDialogFragment instance = (FontSizeDialogFragment) o;
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.spInteractor = spInteractorProvider.get();
  }
}
