/*
 * Retrofit description of the two OpenWeatherMap forecast calls; each returns an Observable of the
 * parsed response and passes its arguments as query parameters.
 */
package cz.alrenex.androidskeleton.weather;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface OpenWeatherApiDescription {

    static final String TAG = "cz.alrenex.androidskeleton.weather.OpenWeatherApiDescription";

    /**
     * Ends in a slash so the relative paths below resolve under it.
     */
    String BASE_URL = "https://api.openweathermap.org/data/2.5/";

    /**
     * cnt limits how many forecast items come back; units picks the measurement system.
     */
    @GET("forecast")
    Observable<HourlyWeatherResponse> getHourlyForecast(@Query("lat") double latitude, @Query("lon") double longitude, @Query("APPID") String appId, @Query("units") String units, @Query("cnt") int limit);

    @GET("forecast/daily")
    Observable<DailyWeatherResponse> getDailyForecast(@Query("lat") double latitude, @Query("lon") double longitude, @Query("APPID") String appId, @Query("units") String units, @Query("cnt") int limit);
}
