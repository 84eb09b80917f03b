/*
 * Current-weather item for one place, built by WeatherRetriever from the first hourly forecast
 * item and cached as Gson JSON in shared preferences. Field names are the JSON keys, so renaming a
 * field leaves it unset when older cached data is read.
 */
package cz.alrenex.androidskeleton.weather;

public class HourlyWeatherInfo {

    public static final String TAG = "cz.alrenex.androidskeleton.weather.HourlyWeatherInfo";

    public double temperature;
    public String icon;
    public String description;
    /**
     * Taken from the response's city, not the forecast item.
     */
    public String city;

    /**
     * Milliseconds, converted from the response's dt in seconds.
     */
    public long timestamp;

    public double wind;
    public double precipitation;
    public int humidity;

    public HourlyWeatherInfo(double temperature, String icon, String description, String city, long timestamp, double wind, double precipitation, int humidity) {
        this.temperature = temperature;
        this.icon = icon;
        this.description = description;
        this.city = city;
        this.timestamp = timestamp;
        this.wind = wind;
        this.precipitation = precipitation;
        this.humidity = humidity;
    }

    public String getCity() {
        return city;
    }

    public String getDescription() {
        return description;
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

    public double getTemperature() {
        return temperature;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public double getWind() {
        return wind;
    }
}
