/*
 * Starts ArticlesDownloadTimerService through ServiceUtils.startForegroundServiceCompat whenever a
 * broadcast arrives, without checking the intent's action. The constructor fills the @Inject
 * fields from the app's Dagger component, using its bootCompletedReceiverMembersInjector, so
 * App.appInstance and its appComponent must exist before the system creates this receiver.
 */
package cz.alrenex.androidskeleton.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cz.alrenex.androidskeleton.App;
import cz.alrenex.androidskeleton.di.DaggerAppComponent;
import cz.alrenex.androidskeleton.interactor.IApiInteractor;
import cz.alrenex.androidskeleton.interactor.SPInteractor;
import cz.alrenex.androidskeleton.service.ArticlesDownloadTimerService;
import cz.alrenex.androidskeleton.utils.ServiceUtils;

import javax.inject.Inject;

public class BootCompletedReceiver extends BroadcastReceiver {

    @Inject
    public SPInteractor spInteractor;
    @Inject
    public IApiInteractor apiInteractor;

    public BootCompletedReceiver() {
        DaggerAppComponent.class.cast(App.appInstance.appComponent)
                .bootCompletedReceiverMembersInjector.injectMembers(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent service = new Intent(context, ArticlesDownloadTimerService.class);
        ServiceUtils.startForegroundServiceCompat(context, service);
    }
}
