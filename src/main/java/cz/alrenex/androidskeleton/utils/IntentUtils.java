package cz.alrenex.androidskeleton.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.constraint.solver.widgets.Analyzer;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.content.ContextCompat;

import com.tapmedia.tapito.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class IntentUtils {

	/**
	 * Open custom chrome tab
	 *
	 */
	public static void openCustomTab(Activity activity, String address) {
		if (!address.startsWith("http")) address = "http://" + address;
		// initialize building a custom tab with our intent
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Bundle extras = new Bundle();
		if (Build.VERSION.SDK_INT >= 18) {
			// An EXTRA_SESSION extra, even a null binder, marks the intent as a custom tab without
			// a session.
			extras.putBinder(CustomTabsIntent.EXTRA_SESSION, null);
		} else {
			// before API 18 the binder is put through the hidden putIBinder method, looked up once by reflection
			if (!Analyzer.m) {
				try {
					Analyzer.l = Bundle.class.getMethod("putIBinder", String.class, IBinder.class);
					Analyzer.l.setAccessible(true);
				} catch (NoSuchMethodException e) {
				}
				Analyzer.m = true;
			}
			Method putIBinderMethod = Analyzer.l;
			if (putIBinderMethod != null) {
				try {
					putIBinderMethod.invoke(extras, CustomTabsIntent.EXTRA_SESSION, null);
				} catch (InvocationTargetException | IllegalAccessException | IllegalArgumentException e) {
					Analyzer.l = null;
				}
			}
		}
		intent.putExtras(extras);
		intent.putExtra(CustomTabsIntent.EXTRA_TOOLBAR_COLOR, ContextCompat.getColor(activity, R.color.color_primary));
		intent.putExtra(CustomTabsIntent.EXTRA_SECONDARY_TOOLBAR_COLOR, 0xffffffff); // white
		intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);

		CustomTabsIntent customTabsIntent = new CustomTabsIntent(intent, null);
		Uri uri = Uri.parse(address);
		customTabsIntent.intent.setData(uri);
		// Chrome is tried first. If it is missing, the package is cleared so any handler opens the
		// page; a second failure propagates.
		customTabsIntent.intent.setPackage("com.android.chrome");
		try {
			ContextCompat.startActivity(activity, customTabsIntent.intent, customTabsIntent.startAnimationBundle);
		} catch (ActivityNotFoundException e) {
			customTabsIntent.intent.setPackage(null);
			ContextCompat.startActivity(activity, customTabsIntent.intent, customTabsIntent.startAnimationBundle);
		}
	}

	public static void openStoreListing(Context context, String applicationId) {
		// Uses the store app's scheme first and falls back to the web listing when nothing handles
		// it.
		Uri uri = Uri.parse("market://details?id=" + applicationId);
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			context.startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + applicationId)));
		}
	}

}
