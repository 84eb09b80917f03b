/*
 * Daily forecast entry for one day, built by WeatherRetriever from a DailyWeatherResponse item and
 * stored as Gson JSON in shared preferences. Renaming a field stops cached JSON written under the
 * old name from filling that field.
 */
package cz.alrenex.androidskeleton.weather;

public class DailyWeatherInfo {

    public static final String TAG = "cz.alrenex.androidskeleton.weather.DailyWeatherInfo";

    public double temperatureMax;
    public double temperatureMin;
    /**
     * Drawable resource name looked up in WeatherRetriever.sIconsMap; null when the response's
     * icon code is not in that map.
     */
    public String icon;
    /**
     * Milliseconds: WeatherRetriever multiplies the response's dt in seconds by 1000.
     */
    public long timestamp;
    /**
     * Weather description with its first letter upper-cased.
     */
    public String conditions;
    public double precipitation;
    public double wind;
    public int humidity;

    public DailyWeatherInfo(double temperatureMax, double temperatureMin, String icon, long timestamp, String conditions, double precipitation, double wind, int humidity) {
        this.temperatureMax = temperatureMax;
        this.temperatureMin = temperatureMin;
        this.icon = icon;
        this.timestamp = timestamp;
        this.conditions = conditions;
        this.precipitation = precipitation;
        this.wind = wind;
        this.humidity = humidity;
    }

    public String getConditions() {
        return conditions;
    }

    public int getHumidity() {
        return humidity;
    }

    public String getIcon() {
        return icon;
    }

    public double getPrecipitation() {
        return precipitation;
    }

    public double getTemperatureMax() {
        return temperatureMax;
    }

    public double getTemperatureMin() {
        return temperatureMin;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public double getWind() {
        return wind;
    }

}
