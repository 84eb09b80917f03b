/*
 * Checks under Robolectric that ApiUtils.checkPermission reports ACCESS_COARSE_LOCATION as denied
 * for the test Application and as granted once the shadow has granted it; Host.endProcess runs
 * after each test.
 */
package cz.alrenex.androidskeleton.utils;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import cz.alrenex.androidskeleton.Host;

@RunWith(RobolectricTestRunner.class)
public class ApiUtilsTest {

    @After
    public void endProcess() throws Exception {
        Host.endProcess();
    }

    @Test
    public void locationPermissionIsDeniedUntilGranted() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(PackageManager.PERMISSION_DENIED,
                ApiUtils.checkPermission(app, Manifest.permission.ACCESS_COARSE_LOCATION));
        // Robolectric's shadow application records the grant, so the next call on the same app is
        // expected to see it.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        assertEquals(PackageManager.PERMISSION_GRANTED,
                ApiUtils.checkPermission(app, Manifest.permission.ACCESS_COARSE_LOCATION));
    }
}
