/*
 * Gson target for the forecast JSON; the getters give WeatherRetriever plain values and turn
 * missing rain or wind objects into 0.
 */
package cz.alrenex.androidskeleton.weather;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HourlyWeatherResponse {
    public static final String TAG = "cz.alrenex.androidskeleton.weather.HourlyWeatherResponse";

    public List<WeatherItem> list;
    public WeatherCity city;

    public static class WeatherItem {
        public long dt;

        /**
         * Must be present: getHumidity and getTemperature read it without a null check.
         */
        public WeatherMainInfo main;
        public WeatherRain rain;
        public WeatherWind wind;

        public int getHumidity() {
            return main.humidity;
        }

        public double getRain() {
            // Rain is absent from the JSON when none is expected, so null means 0.0.
            if (rain == null) {
                return 0.0D;
            }

            return rain.rain;
        }

        public double getTemperature() {
            return main.temp;
        }

        public double getWind() {
            // A missing wind object also reads as 0.0 speed.
            if (wind == null) {
                return 0.0D;
            }

            return wind.speed;
        }

        public WeatherInfo[] weather;

        public static class WeatherMainInfo {
            public double temp;
            public int humidity;

            public double tempMin;

            public double tempMax;
        }


        public static class WeatherRain {
            /**
             * Maps the JSON key "3h", which is not a valid Java field name.
             */
            @SerializedName("3h")
            public double rain;
        }

        public static class WeatherWind {
            public double speed;
        }


        public static class WeatherInfo {
            public String description;
            public String icon;
            public String main;
        }

    }

    public static class WeatherCity {
        public String name;
    }
}
