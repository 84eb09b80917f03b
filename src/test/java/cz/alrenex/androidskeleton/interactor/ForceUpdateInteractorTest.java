/*
 * Checks ForceUpdateInteractor.checkForUpdate by writing a cached configuration into its
 * preferences and reading one UpdateResult back. When the cache is stale, the stub server started
 * once for the class supplies the configuration instead. Each call sees the preferences left by
 * earlier calls in the same test, including the declined version kept in the separate persistent
 * preferences.
 */
package cz.alrenex.androidskeleton.interactor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cz.alrenex.androidskeleton.App;
import cz.alrenex.androidskeleton.Host;
import cz.alrenex.androidskeleton.di.DaggerAppComponent;
import cz.alrenex.androidskeleton.domain.model.UpdateResult;

/** The app runs as version 2532; the configuration comes from the 12-hour cache or the server. */
@RunWith(RobolectricTestRunner.class)
public class ForceUpdateInteractorTest {

    @BeforeClass
    public static void server() throws Exception {
        Host.startServer();
    }

    @After
    public void endProcess() throws Exception {
        Host.endProcess();
    }

    /** A configuration fetched within the last 12 hours. */
    private static UpdateResult cached(ForceUpdateInteractor interactor, int current, int minimal) {
        // A fetch time of now keeps the cache inside its 12-hour window, so the stored versions
        // and notes are used instead of the server's.
        interactor.spInteractor.preferences.edit().putLong("last_app_fetch_time", System.currentTimeMillis())
                .putInt("app_current_version", current).putInt("app_min_version", minimal)
                .putString("app_release_notes", "notes").commit();
        return interactor.checkForUpdate().toBlocking().first();
    }

    @Test
    public void belowMinimalVersionForcesUpdateAndDeclinedOfferIsNotRepeated() {
        ForceUpdateInteractor interactor = ((DaggerAppComponent) App.appInstance.appComponent).provideForceUpdateInteractorProvider.get();
        // 2532 is below the minimum of 2533, so the update is forced and carries the cached notes
        // as its change log.
        UpdateResult forced = cached(interactor, 2600, 2533);
        assertTrue(forced.isUpdate() && forced.isForce());
        assertEquals("notes", forced.getChangeLog());
        // A current version equal to the app's own 2532 offers nothing.
        assertFalse(cached(interactor, 2532, 2532).isUpdate());
        interactor.spInteractor.persistentPreferences.edit().putInt("declined_update_version", 2540).commit();
        // 2540 equals the declined version, so it is not offered again even though it is newer
        // than 2532.
        assertFalse(cached(interactor, 2540, 2000).isUpdate());
        // 2541 is past the declined 2540, and the minimum of 2000 is below 2532, so the offer is
        // optional.
        UpdateResult newer = cached(interactor, 2541, 2000);
        assertTrue(newer.isUpdate() && !newer.isForce());
        assertEquals(2541, newer.getCurrentVersion());
    }

    @Test
    public void configurationOlderThan12HoursIsFetchedAgainAndCached() {
        ForceUpdateInteractor interactor = ((DaggerAppComponent) App.appInstance.appComponent).provideForceUpdateInteractorProvider.get();
        // Thirteen hours back is one hour past the cache window, so the cached 2600 must be
        // replaced by the server's value.
        long stale = System.currentTimeMillis() - 13 * 3600 * 1000L;
        interactor.spInteractor.preferences.edit().putLong("last_app_fetch_time", stale)
                .putInt("app_current_version", 2600).commit();
        // the server holds version 2532, the app's own
        assertFalse(interactor.checkForUpdate().toBlocking().first().isUpdate());
        assertEquals(2532, interactor.spInteractor.preferences.getInt("app_current_version", 0));
        assertTrue(interactor.spInteractor.preferences.getLong("last_app_fetch_time", 0) > stale);
    }
}
