package cz.alrenex.androidskeleton.service;

import cz.alrenex.androidskeleton.App;
import cz.alrenex.androidskeleton.di.DaggerAppComponent;
import cz.alrenex.pushserver.PushServer;

import javax.inject.Inject;

/**
 * Holds an injected PushServer. Injection runs in the constructor, so App.appInstance must be ready
 * first.
 */
public class FirebaseLogoutHelper {

    @Inject
    public PushServer pushServer;

    public FirebaseLogoutHelper() {
        ((DaggerAppComponent) App.appInstance.appComponent).firebaseLogoutHelperMembersInjector.injectMembers(this);
    }
}
