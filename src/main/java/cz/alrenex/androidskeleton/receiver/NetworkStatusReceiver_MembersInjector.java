/*
 * A Dagger members injector that fills the two @Inject fields of NetworkStatusReceiver.
 * injectMembers casts its Object argument, so another type throws ClassCastException and a null
 * target throws NullPointerException. The BroadcastReceiver supertype injector runs first. Each
 * field then takes a fresh get() from its provider, so how instances are shared depends on each
 * provider's scope.
 */
package cz.alrenex.androidskeleton.receiver;

import android.content.BroadcastReceiver;

import cz.alrenex.androidskeleton.interactor.IApiInteractor;
import cz.alrenex.androidskeleton.interactor.SPInteractor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NetworkStatusReceiver_MembersInjector implements MembersInjector {

    public final MembersInjector<BroadcastReceiver> supertypeInjector;
    public final Provider<SPInteractor> spInteractorProvider;
    public final Provider<IApiInteractor> apiInteractorProvider;

    public NetworkStatusReceiver_MembersInjector(final MembersInjector<BroadcastReceiver> supertypeInjector,
                                                 final Provider<SPInteractor> spInteractorProvider,
                                                 final Provider<IApiInteractor> apiInteractorProvider) {
        this.supertypeInjector = supertypeInjector;
        this.spInteractorProvider = spInteractorProvider;
        this.apiInteractorProvider = apiInteractorProvider;
    }

    @Override
    public void injectMembers(final Object o) {
        // Casting null succeeds in Java, so the explicit null check below is what rejects a
        // missing target.
        NetworkStatusReceiver target = (NetworkStatusReceiver) o;
        if (target == null) {
            throw new NullPointerException("Cannot inject members into a null reference");

        }

        // The superclass members are injected before this class's own fields.
        supertypeInjector.injectMembers(target);

        target.spInteractor = spInteractorProvider.get();
        target.apiInteractor = apiInteractorProvider.get();
    }
}
