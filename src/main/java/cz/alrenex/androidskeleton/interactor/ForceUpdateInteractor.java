/*
 * Decides whether the running build should be offered, or required, to update, by comparing its
 * version literal with server app configuration. The configuration is fetched through
 * ApiInteractorImpl at most once per 12 hours, and the fetch time and result are saved to shared
 * preferences. Inside that window the saved values are rebuilt into an AppConfiguration instead. A
 * version the user declined is read from separate persistent preferences.
 */
package cz.alrenex.androidskeleton.interactor;

import cz.alrenex.androidskeleton.domain.model.UpdateResult;
import cz.alrenex.androidskeleton.domain.response.AppConfiguration;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.internal.util.ScalarSynchronousObservable;

/**
 * Checks whether a newer app version is available, fetching the app configuration at most once per 12 hours.
 */
public class ForceUpdateInteractor {

    public final IApiInteractor apiInteractor;

    public final SPInteractor spInteractor;

    public ForceUpdateInteractor(IApiInteractor apiInteractor, SPInteractor spInteractor) {
        this.apiInteractor = apiInteractor;
        this.spInteractor = spInteractor;
    }

    /**
     * @return result telling whether an update is available and whether it is required
     */
    public Observable<UpdateResult> checkForUpdate() {

        Observable<AppConfiguration> observable;
        long currentTime = System.currentTimeMillis();
        // 43200000 ms = 12 hours
        if (currentTime - spInteractor.preferences.getLong("last_app_fetch_time", 0L) > 43200000L) {
            // The cast requires the injected IApiInteractor to be an ApiInteractorImpl. The fetch
            // time is saved before the configuration, and both are saved only when the request
            // emits.
            observable = ((ApiInteractorImpl)apiInteractor).apiDescription.getAppConfiguration()
                    .doOnNext((Action1<AppConfiguration>) appConfiguration1 -> spInteractor.preferences.edit()
                            .putLong("last_app_fetch_time", System.currentTimeMillis()).apply())
                    .doOnNext((Action1<AppConfiguration>) spInteractor::saveAppConfiguration);
        } else {
            // load from sp
            observable = Observable.just(new AppConfiguration(
                    spInteractor.preferences.getInt("app_current_version", 0),
                    spInteractor.preferences.getInt("app_min_version", 0),
                    spInteractor.preferences.getString("app_release_notes", "")));
        }

        return observable.map((Func1<AppConfiguration, UpdateResult>) appConfiguration -> {
            int declinedVersion = spInteractor.persistentPreferences.getInt("declined_update_version", 0);

            // Same literal as the X-Version header in AlrenexInterceptor.
            int currentVersion = 2532;

            // Below the minimum the flag is true. Between the minimum and the current version the
            // update is offered only if the current version is above the declined one. Example:
            // with minimum 2500, current 2600 and declined 2600, the result is a bare
            // UpdateResult(false), while with declined 2550 it offers 2600.
            if (currentVersion < appConfiguration.getMinimalVersion()) {
                return new UpdateResult(true,
                        appConfiguration.getReleaseNotes(),
                        appConfiguration.getCurrentVersion());
            } else if (currentVersion < appConfiguration.getCurrentVersion()) {
                if (appConfiguration.getCurrentVersion() > declinedVersion) {
                    return new UpdateResult(false,
                            appConfiguration.getReleaseNotes(),
                            appConfiguration.getCurrentVersion());
                } else {
                    return new UpdateResult(false);
                }
            } else {
                return new UpdateResult(false);
            }
        });
    }

}
