/*
 * Supplies current and daily weather for the device's location, caching the last results as JSON
 * in private shared preferences. Two BehaviorSubjects hold the latest hourly item and daily list;
 * the constructor seeds them from the cache, and each download pushes its mapped result, or the
 * cached value on error or empty response, into the same subject. Location arrives through
 * initLocationUpdates, which needs coarse location permission, and the first fix starts both
 * downloads. getWeatherInfo and getDailyWeatherInfo choose between cache and API by comparing the
 * stored update time with one-hour and six-hour limits.
 */
package cz.alrenex.androidskeleton.weather;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;

import com.google.android.gms.location.LocationRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import cz.alrenex.androidskeleton.interactor.ApiInteractorImpl;
import cz.alrenex.androidskeleton.interactor.IApiInteractor;
import cz.alrenex.androidskeleton.utils.ApiUtils;
import cz.alrenex.androidskeleton.utils.ArrayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pl.charmas.android.reactivelocation.ReactiveLocationProvider;

import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

public class WeatherRetriever {

    public static final String TAG = "cz.alrenex.androidskeleton.weather.WeatherRetriever";

    /**
     * 6 * 60 * 60 * 1000 = 21,600,000 ms; daily data older than this is fetched again.
     */
    public static final long TIME_DAILY_UPDATE_THRESHOLD_MILLIS = 6 * 60 * 60 * 1000;
    /**
     * 60 * 60 * 1000 = 3,600,000 ms, the age limit for the current-weather item.
     */
    public static final long TIME_UPDATE_THRESHOLD_MILLIS = 60 * 60 * 1000;

    /**
     * The two time keys hold wall-clock milliseconds of the last successful mapping; the two cache
     * keys hold Gson JSON.
     */
    public static final String LAST_DAILY_UPDATED_KEY = "last_daily_updated";
    public static final String LAST_UPDATED_KEY = "last_updated";
    public static final String WEATHER_DAILY_CACHE_KEY = "weather_daily_cache";
    public static final String WEATHER_CACHE_KEY = "weather_cache";
    public static final String SP_NAME = "weather_info";

    /**
     * True until the first attach asks the screen to check permission; attach, grant and deny
     * clear it, and onSystemClosedPermissionDialog sets it again so the next attach asks once
     * more.
     */
    public boolean mFirstAttach;
    public final Context mContext;
    public final IApiInteractor mApiInteractor;
    public final SharedPreferences mPreferences;
    /**
     * Replays its latest value to each new subscriber; holds null if the cache was empty at
     * construction.
     */
    public final BehaviorSubject<HourlyWeatherInfo> mHourlyResultPublisher;
    public final BehaviorSubject<List<DailyWeatherInfo>> mDailyResultPublisher;

    public IWeatherScreen mWeatherScreen;
    /**
     * Null until the first fix; while null, both download methods return without a request.
     */
    public Location mLastLocation;
    public Subscription mLocationSubscription;

    /**
     * Maps the icon code from the response to a drawable name; a code not listed gives a null
     * icon.
     */
    public static final HashMap<String, String> sIconsMap = new HashMap<String, String>() {{
        put("01d", "img_weather_sun");
        put("01n", "img_weather_night_clear");

        put("02d", "img_weather_cloud_sun");
        put("02n", "img_weather_night_clouds");

        put("03d", "img_weather_scattered_clouds");
        put("03n", "img_weather_night_scattered_clouds");

        put("04d", "img_weather_clouds");
        put("04n", "img_weather_night_clouds");

        put("09d", "img_weather_heavy_rain");
        put("09n", "img_weather_heavy_rain");

        put("10d", "img_weather_rain");
        put("10n", "img_weather_night_rain");

        put("11d", "img_weather_storm");
        put("11n", "img_weather_storm");

        put("13d", "img_weather_snow");
        put("13n", "img_weather_snow");

        put("50d", "img_weather_fog");
        put("50n", "img_weather_fog");
    }};

    public WeatherRetriever(Context context, IApiInteractor apiInteractor) {
        // The application context is kept rather than the one passed in.
        mContext = context.getApplicationContext();
        mPreferences = mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        mApiInteractor = apiInteractor;

        mHourlyResultPublisher = BehaviorSubject.create();
        // The cache observables have no scheduler, so this runs synchronously and both subjects
        // hold the cached values before the constructor returns.
        getCachedWeather().subscribe(mHourlyResultPublisher::onNext);

        mDailyResultPublisher = BehaviorSubject.create();
        getCachedDailyWeather().subscribe(mDailyResultPublisher::onNext);

        mFirstAttach = true;
    }

    /**
     * Requests five days in metric units and maps them; the chain runs on the io scheduler and
     * ends in mDailyResultPublisher, so results reach that subject's subscribers, not the caller.
     * mApiInteractor must be an ApiInteractorImpl for the cast.
     */
    private void downloadDailyWeather() {
        System.out.println("Download daily weather");
        if (mLastLocation == null) {
            return;
        }

        ((ApiInteractorImpl) mApiInteractor).openWeatherApiDescription.getDailyForecast(mLastLocation.getLatitude(),
                mLastLocation.getLongitude(),
                "YOUR_OPENWEATHER_APP_ID",
                "metric",
                5).flatMap(response -> {
            System.out.println("Downloaded daily weather " + String.valueOf(response));
            // An empty list falls back to the cache and leaves the update time unchanged, so the
            // next check still finds the data stale.
            if (ArrayUtils.isEmpty(response.list)) {
                return getCachedDailyWeather();
            }

            List<DailyWeatherInfo> weatherInfo = new ArrayList<>();

            for (int i = 0; i < 5; i++) {
                DailyWeatherResponse.WeatherItem weatherItem = response.list.get(i);

                // dt is in seconds, so dt 1500000000 becomes 1500000000000 ms; the description
                // "light rain" becomes "Light rain".
                weatherInfo.add(new DailyWeatherInfo(weatherItem.temp.max, weatherItem.temp.min,
                        sIconsMap.get(weatherItem.weather[0].icon), weatherItem.dt * 1000,
                        weatherItem.weather[0].description.substring(0, 1).toUpperCase() + weatherItem.weather[0].description.substring(1),
                        weatherItem.rain, weatherItem.speed, weatherItem.humidity));
            }

            // The time is stamped only here, so errors and empty responses keep the old stamp.
            saveLastDailyUpdated(weatherInfo);
            return Observable.just(weatherInfo);
        }).doOnNext(this::storeCachedDailyWeather)
                .onErrorResumeNext(e -> {
                    e.printStackTrace();
                    return getCachedDailyWeather();
                })
                .subscribeOn(Schedulers.io())
                .subscribe(mDailyResultPublisher::onNext, Throwable::printStackTrace);
    }

    /**
     * Same flow as downloadDailyWeather with cnt 1, producing one HourlyWeatherInfo for
     * mHourlyResultPublisher.
     */
    private void downloadWeather() {
        if (mLastLocation == null) {
            return;
        }

        ((ApiInteractorImpl) mApiInteractor).openWeatherApiDescription.getHourlyForecast(mLastLocation.getLatitude(),
                mLastLocation.getLongitude(),
                "YOUR_OPENWEATHER_APP_ID",
                "metric",
                1).flatMap(response -> {
            if (ArrayUtils.isEmpty(response.list)) {
                return getCachedWeather();
            }

            HourlyWeatherResponse.WeatherItem weatherItem = response.list.get(0);
            // A response without a city throws on name below, which ends in the cache fallback.
            HourlyWeatherResponse.WeatherCity weatherCity = response.city;

            HourlyWeatherInfo weatherInfo = new HourlyWeatherInfo(weatherItem.getTemperature(),
                    sIconsMap.get(weatherItem.weather[0].icon),
                    weatherItem.weather[0].description.substring(0, 1).toUpperCase() + weatherItem.weather[0].description.substring(1),
                    weatherCity.name, weatherItem.dt * 1000, weatherItem.getWind(),
                    weatherItem.getRain(),
                    weatherItem.getHumidity());

            saveLastUpdated(weatherInfo);
            return Observable.just(weatherInfo);
        }).doOnNext(this::storeCachedWeather)
                .onErrorResumeNext(e -> {
                    e.printStackTrace();
                    return getCachedWeather();
                })
                .subscribeOn(Schedulers.io())
                .subscribe(mHourlyResultPublisher::onNext, Throwable::printStackTrace);
    }

    /**
     * Emits the cached list parsed on the subscribing thread, or a single null when nothing is
     * cached; the TypeToken gives Gson the generic list type so elements become DailyWeatherInfo
     * objects.
     */
    private Observable<List<DailyWeatherInfo>> getCachedDailyWeather() {
        System.out.println("Get cached weather");
        if (mPreferences.contains(WEATHER_DAILY_CACHE_KEY)) {
            String cachedWeatherInfo = mPreferences.getString(WEATHER_DAILY_CACHE_KEY, "");
            return Observable.just(cachedWeatherInfo).map(s -> {
                Gson gson = new Gson();
                return gson.fromJson(s, new TypeToken<List<DailyWeatherInfo>>() {
                }.getType());
            });
        }

        return Observable.just(null);
    }

    /**
     * Same as getCachedDailyWeather for the single hourly item.
     */
    private Observable<HourlyWeatherInfo> getCachedWeather() {
        if (mPreferences.contains(WEATHER_CACHE_KEY)) {
            String cachedWeatherInfo = mPreferences.getString(WEATHER_CACHE_KEY, "");
            return Observable.just(cachedWeatherInfo).map((s) -> {
                Gson gson = new Gson();
                return gson.fromJson(s, HourlyWeatherInfo.class);
            });
        }

        return Observable.just(null);
    }

    /**
     * Starts a download and returns the subject at once: a subscriber gets its current value, if
     * any, now and the download's result later.
     */
    private Observable<List<DailyWeatherInfo>> getDailyWeatherFromApi() {
        downloadDailyWeather();
        return mDailyResultPublisher;
    }

    /**
     * 0 when never saved, so the first check always exceeds the limit.
     */
    private long getLastDailyUpdated() {
        return mPreferences.getLong(LAST_DAILY_UPDATED_KEY, 0);
    }

    private long getLastUpdated() {
        return mPreferences.getLong(LAST_UPDATED_KEY, 0);
    }

    private Observable<HourlyWeatherInfo> getWeatherFromApi() {
        downloadWeather();
        return mHourlyResultPublisher;
    }

    /**
     * Only the first fix starts downloads; later fixes just replace mLastLocation, which the next
     * getWeatherInfo or getDailyWeatherInfo call uses.
     */
    private void onLocationAcquired(Location location) {
        String message = "onLocationAcquired() called with: " + "location = [" + location + "]";
        Location oldLocation = mLastLocation;
        mLastLocation = location;

        if (oldLocation == null) {
            downloadWeather();
            downloadDailyWeather();
        }
    }

    /**
     * apply() writes asynchronously; the stamp is compared with System.currentTimeMillis() in
     * getDailyWeatherInfo.
     */
    private void saveLastDailyUpdated(List<DailyWeatherInfo> dailyWeatherInfos) {
        mPreferences.edit()
                .putLong(LAST_DAILY_UPDATED_KEY, System.currentTimeMillis())
                .apply();
    }

    private void saveLastUpdated(HourlyWeatherInfo weatherInfo) {
        mPreferences.edit()
                .putLong(LAST_UPDATED_KEY, System.currentTimeMillis())
                .apply();
    }

    /**
     * Null, as emitted for an empty cache, is skipped; serialising and saving run on the io
     * scheduler, so the stored JSON may lag behind the subject.
     */
    private void storeCachedDailyWeather(List<DailyWeatherInfo> weatherInfo) {
        if (weatherInfo == null) {
            return;
        }

        Observable.just(weatherInfo).map(weatherInfos -> {
            Gson gson = new Gson();
            return gson.toJson(weatherInfo);
        }).subscribeOn(Schedulers.io()).subscribe(jsonWeatherInfo -> {
            mPreferences.edit()
                    .putString(WEATHER_DAILY_CACHE_KEY, jsonWeatherInfo)
                    .apply();
        });
    }

    /**
     * Same as storeCachedDailyWeather for the hourly item.
     */
    private void storeCachedWeather(HourlyWeatherInfo weatherInfo) {
        if (weatherInfo == null) {
            return;
        }

        Observable.just(weatherInfo).map(weatherInfo1 -> {
            Gson gson = new Gson();
            return gson.toJson(weatherInfo);
        }).subscribeOn(Schedulers.io()).subscribe(jsonWeatherInfo -> {
            mPreferences.edit()
                    .putString(WEATHER_CACHE_KEY, jsonWeatherInfo)
                    .apply();
        });
    }

    /**
     * Asks for a permission check only on the first attach; initLocationUpdates does nothing
     * without permission, so updates start only from an attach or call made once it is granted.
     */
    public void attachWeatherScreen(IWeatherScreen screen) {
        mWeatherScreen = screen;
        if (mFirstAttach) mWeatherScreen.checkLocationPermission();
        mFirstAttach = false;
        initLocationUpdates();
    }

    /**
     * Cancels the continuous updates only. mLastLocation stays set, so on a later attach new fixes
     * do not start downloads by themselves.
     */
    public void detachWeatherScreen() {
        if (mLocationSubscription != null && !mLocationSubscription.isUnsubscribed()) {
            mLocationSubscription.unsubscribe();
        }

        mWeatherScreen = null;
    }

    /**
     * Example: a stamp 7 hours old gives 25,200,000 > 21,600,000, so with a location it downloads
     * and returns the open subject; without one it returns the subject as it is. A fresher stamp
     * returns a cache read that completes after one item.
     */
    public Observable<List<DailyWeatherInfo>> getDailyWeatherInfo() {
        System.out.println("Get daily weather info  ");

        if (System.currentTimeMillis() - getLastDailyUpdated() > TIME_DAILY_UPDATE_THRESHOLD_MILLIS) {
            System.out.println("Is time for download new weather");
            if (mLastLocation == null) {
                System.out.println("Location null");
                return mDailyResultPublisher;
            } else {
                return getDailyWeatherFromApi();
            }
        } else {
            System.out.println("Get cached weather");
            return getCachedDailyWeather();
        }
    }

    /**
     * Same choice as getDailyWeatherInfo with the one-hour limit and the hourly subject.
     */
    public Observable<HourlyWeatherInfo> getWeatherInfo() {
        if (System.currentTimeMillis() - getLastUpdated() > TIME_UPDATE_THRESHOLD_MILLIS) {
            if (mLastLocation == null) {
                return mHourlyResultPublisher;
            } else {
                return getWeatherFromApi();
            }
        } else {
            return getCachedWeather();
        }
    }

    /**
     * Without coarse location permission it returns without subscribing. Otherwise the last known
     * fix is read once and continuous updates are requested; both feed onLocationAcquired, and
     * errors from either are ignored.
     */
    public void initLocationUpdates() {
        if (ApiUtils.checkPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        ReactiveLocationProvider locationProvider = new ReactiveLocationProvider(mContext);
        locationProvider
                .getLastKnownLocation()
                .first()
                .subscribe(this::onLocationAcquired, e -> {
                });

        LocationRequest request = new LocationRequest();
        request.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        // The update stream ends after ten fixes, requested about 1 * 1000 = 1000 ms apart.
        request.setNumUpdates(10);
        request.setInterval(1 * 1000);

        // Each call replaces this field, so detachWeatherScreen cancels only the most recent
        // subscription.
        mLocationSubscription = locationProvider.getUpdatedLocation(request)
                .doOnUnsubscribe(() -> {
                })
                .subscribe(this::onLocationAcquired, e -> {
                });
    }

    /**
     * Grant and deny both only stop further permission prompts on attach; neither starts location
     * updates.
     */
    public void locationDenied() {
        mFirstAttach = false;
    }

    public void locationGranted() {
        mFirstAttach = false;
    }

    /**
     * Makes the next attach ask the screen to check permission again.
     */
    public void onSystemClosedPermissionDialog() {
        mFirstAttach = true;
    }

    /**
     * Lets the retriever ask the attached screen to check location permission.
     */
    public interface IWeatherScreen {
        void checkLocationPermission();
    }
}
