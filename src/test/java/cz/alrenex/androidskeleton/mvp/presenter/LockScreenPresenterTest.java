/*
 * Checks the lock screen's ad cadence: with one fresh lock-screen ad stored, eight digest loads
 * are flagged for an ad only on the seventh. The presenter gets its dependencies from the app's
 * generated Dagger component, and a dynamic proxy stands in for the view, recording the third
 * argument of each showArticles call.
 */
package cz.alrenex.androidskeleton.mvp.presenter;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.ISODateTimeFormat;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cz.alrenex.androidskeleton.App;
import cz.alrenex.androidskeleton.Host;
import cz.alrenex.androidskeleton.di.DaggerAppComponent;
import cz.alrenex.androidskeleton.domain.model.Ad;
import cz.alrenex.androidskeleton.mvp.view.ILockscreenView;

@RunWith(RobolectricTestRunner.class)
public class LockScreenPresenterTest {

    @After
    public void endProcess() throws Exception {
        Host.endProcess();
    }

    @Test
    public void everySeventhDigestWithAdsIsFlaggedForAnAd() {
        // The cast exposes the generated component's provider and members-injector fields, which
        // the interface does not.
        DaggerAppComponent app = (DaggerAppComponent) App.appInstance.appComponent;
        Ad ad = new Ad();
        ad.setId("lock");
        ad.setType(Ad.Type.STATIC);
        ad.setMaxAge(600);
        // A download date of now, with a max age of 600, keeps the ad valid for the whole test.
        ad.setDownloadDate(ISODateTimeFormat.basicDateTimeNoMillis().print(new DateTime()));
        ad.setDisplayPositions(Arrays.asList(Ad.Position.LOCKSCREEN));
        app.provideAdDaoProvider.get().insert(ad);
        LockScreenPresenter presenter = new LockScreenPresenter();
        app.lockScreenPresenterMembersInjector.injectMembers(presenter);
        List<Object> flags = new ArrayList<>();
        ILockscreenView view = (ILockscreenView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {ILockscreenView.class}, (proxy, method, args) -> {
                    if (method.getName().equals("showArticles")) {
                        // Only showArticles is recorded; every other view call returns null and is
                        // ignored.
                        flags.add(args[2]);
                    }
                    return null;
                });
        for (int i = 0; i < 8; i++) {
            presenter.loadDigest(view);
        }
        // Index 6 is the seventh load; the eighth is false again, so the flag does not stay set
        // after the ad turn.
        assertEquals(Arrays.asList(false, false, false, false, false, false, true, false), flags);
    }
}
