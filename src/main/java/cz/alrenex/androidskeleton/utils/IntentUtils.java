/*
 * Opens web addresses in a custom tab and opens store listings, each with a fallback when the
 * first target has no handler.
 */
package cz.alrenex.androidskeleton.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.content.ContextCompat;

import com.tapmedia.tapito.R;

public class IntentUtils {

	/**
	 * Open custom chrome tab
	 *
	 */
	public static void openCustomTab(Activity activity, String address) {
		if (!address.startsWith("http")) address = "http://" + address;
		// initialize building a custom tab with our intent
		CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
				.setToolbarColor(ContextCompat.getColor(activity, R.color.color_primary))
				.setSecondaryToolbarColor(Color.WHITE)
				.build();
		Uri uri = Uri.parse(address);
		customTabsIntent.intent.setData(uri);
		// The tab is first pinned to one browser package. If that package is missing, the package
		// is cleared so any app handling the address can open it, and a second failure is thrown
		// to the caller.
		customTabsIntent.intent.setPackage("com.android.chrome");
		try {
			ContextCompat.startActivity(activity, customTabsIntent.intent, customTabsIntent.startAnimationBundle);
		} catch (ActivityNotFoundException e) {
			customTabsIntent.intent.setPackage(null);
			ContextCompat.startActivity(activity, customTabsIntent.intent, customTabsIntent.startAnimationBundle);
		}
	}

	public static void openStoreListing(Context context, String applicationId) {
		// The market: scheme needs a store app; without one, the web listing for the same id opens
		// instead.
		Uri uri = Uri.parse("market://details?id=" + applicationId);
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			context.startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + applicationId)));
		}
	}

}
