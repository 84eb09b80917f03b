/*
 * Checks two groups of SPInteractor preferences under Robolectric. Notification times are
 * converted between the default Joda zone and UTC. The set of tips to show starts from defaults
 * and changes through setters and add/remove calls.
 */
package cz.alrenex.androidskeleton.interactor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashSet;

import org.joda.time.DateTimeZone;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cz.alrenex.androidskeleton.App;
import cz.alrenex.androidskeleton.Host;
import cz.alrenex.androidskeleton.di.DaggerAppComponent;
import cz.alrenex.androidskeleton.utils.Tip;

@RunWith(RobolectricTestRunner.class)
public class SPInteractorTest {

    private final DateTimeZone zone = DateTimeZone.getDefault();

    @After
    public void endProcess() throws Exception {
        // Joda's default zone is process-wide, so it is restored before the next test.
        DateTimeZone.setDefault(zone);
        Host.endProcess();
    }

    private static SPInteractor sp() {
        return ((DaggerAppComponent) App.appInstance.appComponent).sPInteractorProvider.get();
    }

    @Test
    public void notificationTimesAreStoredInUtcAndReadBackLocal() {
        DateTimeZone.setDefault(DateTimeZone.forOffsetHours(2));
        SPInteractor sp = sp();
        // At UTC+2, 7:30 becomes 05:30 UTC and 01:00 wraps back to 23:00 of the previous day.
        // Times come back zero-padded, and because sets are compared, the order is not checked.
        sp.setNotificationTimes(Arrays.asList("7:30", "18:00", "01:00"));
        assertEquals(new HashSet<>(Arrays.asList("05:30", "16:00", "23:00")), new HashSet<>(sp.getNotificationTimes()));
        assertEquals(new HashSet<>(Arrays.asList("07:30", "18:00", "01:00")), new HashSet<>(sp.getLocalNotificationTimes()));
    }

    @Test
    public void tipsStartAsDefaultsAndRemovalsPersistEvenWhenAllAreGone() {
        SPInteractor sp = sp();
        assertEquals(EnumSet.of(Tip.NOTIFICATIONS, Tip.SIGNUP, Tip.LOCKSCREEN, Tip.WIDGET), sp.getTipsToShow());
        sp.setNotificationSubscription(true);
        sp.setLockscreen(true);
        sp.setSignedUser(true);
        // The three setters together remove NOTIFICATIONS, LOCKSCREEN and SIGNUP, leaving only
        // WIDGET.
        assertEquals(EnumSet.of(Tip.WIDGET), sp.getTipsToShow());
        sp.removeTip(Tip.WIDGET);
        // An empty set stays empty rather than falling back to the defaults.
        assertTrue(sp.getTipsToShow().isEmpty());
        sp.addTip(Tip.LOCKSCREEN);
        assertEquals(EnumSet.of(Tip.LOCKSCREEN), sp.getTipsToShow());
    }
}
