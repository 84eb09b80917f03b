/*
 * Static helpers that send AppsFlyer events through the library's shared instance, each under its
 * own fixed event name and with no parameters. Each call passes a null value map and catches any
 * exception, so a tracking failure never reaches the caller.
 */
package cz.alrenex.androidskeleton.tracking;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;

import java.util.Map;

public class AppsflyerHelper {

  public static void trackOnboardingFinished(Context context) {
    try {
      AppsFlyerLib.getInstance().trackEvent(context, "Onboarding finished", (Map) null);
    } catch (Exception e) {
      e.getMessage();
    }
  }

  public static void trackCustomized(Context context) {
    try {
      AppsFlyerLib.getInstance().trackEvent(context, "Customized", (Map) null);
    } catch (Exception e) {
      e.getMessage();
    }
  }

  public static void trackCountrySelected(Context context) {
    try {
      AppsFlyerLib.getInstance().trackEvent(context, "Country selected", (Map) null);
    } catch (Exception e) {
      e.getMessage();
    }
  }
}
