/*
 * Picks the server Country that matches the device's country code. It tries the network ISO code
 * first, then the SIM code, then the configured locale's country. If no code matches, it returns
 * the entry with code "int", or null if that is absent too.
 */
package cz.alrenex.androidskeleton.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cz.alrenex.androidskeleton.domain.model.Country;

import java.util.List;
import java.util.Locale;

public class CountryCodeUtils {

    public static Country findCountry(Context context, List<Country> serverCountries) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String countryCode = telephonyManager.getNetworkCountryIso();
        if (TextUtils.isEmpty(countryCode)) {
            countryCode = telephonyManager.getSimCountryIso();
        }
        if (TextUtils.isEmpty(countryCode)) {
            Locale locale = context.getResources().getConfiguration().locale;
            countryCode = locale.getCountry();
        }

        Country myCountry = null;
        Country myInternational = null;
        for (Country actualCountry : serverCountries) {
            // The comparison ignores case, and if codes repeat, the last match wins.
            if (actualCountry.getCode().toLowerCase().equals(countryCode.toLowerCase())) {
                myCountry = actualCountry;
            }
            if (actualCountry.getCode().toLowerCase().equals("int".toLowerCase())) {
                myInternational = actualCountry;
            }
        }

        if (myCountry == null && myInternational != null) {
            myCountry = myInternational;
        }

        return myCountry;
    }
}
