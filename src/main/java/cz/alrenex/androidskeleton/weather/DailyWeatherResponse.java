/*
 * Gson target for the daily forecast JSON: field names must match the JSON keys, and @KeepName
 * keeps those names when the code is shrunk.
 */
package cz.alrenex.androidskeleton.weather;

import com.google.android.gms.common.annotation.KeepName;

import java.util.List;

@KeepName
public class DailyWeatherResponse {

    public static final String TAG = "cz.alrenex.androidskeleton.weather.DailyWeatherResponse";

    /**
     * WeatherRetriever reads the first five items.
     */
    public List<WeatherItem> list;

    @KeepName
    public static class WeatherItem {
        public long dt;

        public WeatherMainInfo temp;
        public double rain;
        public int humidity;
        public double speed;

        /**
         * Only the first element's icon and description are used.
         */
        public WeatherInfo[] weather;

        @KeepName
        public static class WeatherMainInfo {
            public double temp;
            public double max;
            public double min;
            public double morning;
            public double eve;
            public double night;
        }

        @KeepName
        public static class WeatherInfo {
            public String description;
            public String icon;
            public String main;
        }

    }
}
