/*
 * Checks how AdsInteractor.downloadAds treats the time of the last download and the forceDownload
 * flag. A stub server supplies the sample ads, and counting database rows shows what was stored.
 */
package cz.alrenex.androidskeleton.interactor.ads;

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
import cz.alrenex.androidskeleton.domain.model.AdLifetime;

@RunWith(RobolectricTestRunner.class)
public class AdsInteractorTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Host.startServer();
    }

    @After
    public void endProcess() throws Exception {
        Host.endProcess();
    }

    @Test
    public void standardDownloadWithinFiveMinutesSkippedUnlessForcedExtendedAlwaysRuns() {
        Host.signUpThroughApp("ads", null);
        AdsInteractor ads = (AdsInteractor) ((DaggerAppComponent) App.appInstance.appComponent).provideAdsInteractorProvider.get();
        long fourMinutesAgo = System.currentTimeMillis() - 4 * 60 * 1000;
        // Four minutes back is inside the five-minute window for a standard download.
        ads.lastDownloadTime = fourMinutesAgo;
        ads.downloadAds(AdLifetime.STANDARD);
        // An unchanged time shows the standard download was skipped.
        assertEquals(fourMinutesAgo, ads.lastDownloadTime);
        // the sample data's extended ad is ad2, its standard ones ad1 and ad3
        ads.downloadAds(AdLifetime.EXTENDED);
        assertTrue(Host.settle(10000, () -> Host.countRows("ads", "id = 'ad2'") == 1));
        // The extended run stores only ad2, so ad1 is still missing here.
        assertEquals(0, Host.countRows("ads", "id = 'ad1'"));
        ads.forceDownload = true;
        ads.downloadAds(AdLifetime.STANDARD);
        // The forced run clears the flag, so a later standard call is again held to the
        // five-minute window.
        assertFalse(ads.forceDownload);
        assertTrue(Host.settle(10000, () -> Host.countRows("ads", "id = 'ad1'") == 1));
    }
}
