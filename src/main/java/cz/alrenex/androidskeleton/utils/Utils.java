/*
 * Static helpers with no shared state: text normalising and regex replacement, SQL placeholder
 * lists, letter and Roman numeral labels, a location check, ad request setup, a store link and a
 * bounded random number.
 */
package cz.alrenex.androidskeleton.utils;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.util.Patterns;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

import java.text.Normalizer;
import java.util.Map;
import java.util.Random;
import java.util.regex.Pattern;

public class Utils {

    public static final Pattern LINK_PATTERN = Patterns.WEB_URL;
    public static final Pattern urlPattern = Patterns.WEB_URL;

    /**
     * Strips diacritics, e.g. "Žluťoučký" gives "Zlutoucky". Case is kept.
     */
    public static String normalize(String text) {
        // NFD splits each accented letter into a base letter plus combining marks, and the regex
        // then removes the marks.
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
    }

    /**
     * "?,?,?" for 3, for an SQL IN clause.
     */
    public static String makePlaceholders(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            // A count of zero or less gives the empty string.
            sb.append(i == 0 ? "?" : ",?");
        }
        return sb.toString();
    }

    public static boolean isLocationAvailable(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // True when either the network or the GPS provider is on; no other provider is checked.
        return manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                || manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static void addAdTargeting(PublisherAdRequest.Builder builder) {
        builder.addCustomTargeting("platform", "android");
        // Every targeted request also registers the emulator as a test device.
        addTestDevices(builder);
    }

    public static void addTestDevices(PublisherAdRequest.Builder builder) {
        builder.addTestDevice(PublisherAdRequest.DEVICE_ID_EMULATOR);
    }

    /**
     * Each key is a regular expression whose matches are replaced by its value.
     */
    public static String replaceAll(String text, Map<String, String> replacements) {
        for (Map.Entry<String, String> entry : replacements.entrySet()) {
            // Entries apply in the map's iteration order, each on the previous result, so one
            // pattern can match text another inserted. Values follow replaceAll's $ group syntax.
            text = text.replaceAll(entry.getKey(), entry.getValue());
        }
        return text;
    }

    /**
     * Letters: 1 gives "a", 26 "z", 27 "aa".
     */
    public static String toSecondLevelLabel(int number, boolean lowerCase) {
        StringBuilder sb = new StringBuilder();
        // This is bijective base 26: subtracting 1 before % and / makes 26 give Z rather than a
        // carry. For 28, (27 % 26) = 1 gives B, then n = 27 / 26 = 1 gives A, so the label is AB.
        // Zero or less gives empty.
        for (int n = number; n > 0; n = (n - 1) / 26) {
            sb.insert(0, (char) ('A' + (n - 1) % 26));
        }
        return lowerCase ? sb.toString().toLowerCase() : sb.toString();
    }

    /**
     * Roman numerals: 4 gives "iv", 9 "ix".
     */
    public static String toThirdLevelLabel(int number, boolean lowerCase) {
        int[] values = {1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1};
        String[] numerals = {"M", "CM", "D", "CD", "C", "XC", "L", "XL", "X", "IX", "V", "IV", "I"};
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            // Works greedily from the largest value. Subtractive pairs are in the table, so 1994
            // gives M, CM, XC, IV; zero or less gives empty.
            for (; number >= values[i]; number -= values[i]) {
                sb.append(numerals[i]);
            }
        }
        return lowerCase ? sb.toString().toLowerCase() : sb.toString();
    }

    public static void openAppUpdate(Activity activity) {
        IntentUtils.openStoreListing(activity, activity.getPackageName());
    }

    /**
     * Both bounds are included.
     */
    public static int randomInRange(Random random, int min, int max) {
        // For min 1 and max 6, nextInt(6) yields 0 to 5, so the result is 1 to 6. A max below min
        // makes nextInt throw.
        return min + random.nextInt(max - min + 1);
    }
}
