/*
 * Runs a weather screen. On each view attach it resubscribes to the current weather and the daily
 * forecast from WeatherRetriever, runs both on the io scheduler and delivers them on the main
 * thread through deliverLatestCache. The results are written into the widgets of WeatherFragment.
 * Each Subscription field holds at most one live subscription, because the old one is unsubscribed
 * before it is replaced. The background colour is picked from the temperature unless
 * backgroundFixed is set. Without location access, the fragment shows a prompt with a settings
 * button instead of being attached to the retriever.
 */
package cz.alrenex.androidskeleton.mvp.presenter;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;

import cz.alrenex.androidskeleton.App;
import cz.alrenex.androidskeleton.di.DaggerAppComponent;
import cz.alrenex.androidskeleton.interactor.IApiInteractor;
import cz.alrenex.androidskeleton.interactor.SPInteractor;
import cz.alrenex.androidskeleton.mvp.presenter.base.BaseRxPresenter;
import cz.alrenex.androidskeleton.mvp.view.IWeatherView;
import cz.alrenex.androidskeleton.ui.activity.LockscreenActivity;
import cz.alrenex.androidskeleton.ui.fragment.article.WeatherFragment;
import cz.alrenex.androidskeleton.utils.Utils;
import cz.alrenex.androidskeleton.weather.DailyWeatherInfo;
import cz.alrenex.androidskeleton.weather.HourlyWeatherInfo;
import cz.alrenex.androidskeleton.weather.WeatherRetriever;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class WeatherPresenter extends BaseRxPresenter<IWeatherView> {

    /**
     * Twelve colours indexed by showCurrentWeather: index 0 is used for the warmest readings and
     * index 11 for the coldest.
     */
    public final static int[] gradientColors = new int[]{
            0xffed2b40,
            0xffef6e1d,
            0xffefaa04,
            0xffe7bc00,
            0xff87c022,
            0xff3cc047,
            0xff0ebc6e,
            0xff00aba0,
            0xff0094cf,
            0xff017ae3,
            0xff0c59cd,
            0xff1e36a0
    };
    /**
     * When true, showCurrentWeather leaves the content and toolbar backgrounds untouched.
     */
    public boolean backgroundFixed = false;

    /**
     * Replaced by loadCurrentWeather on every call; the previous subscription is cancelled first.
     */
    private Subscription weatherSubscription;
    private Subscription forecastSubscription;


    @Inject
    public WeatherRetriever weatherRetriever;

    @Inject
    public IApiInteractor apiInteractor;

    @Inject
    public SPInteractor spInteractor;

    @Inject
    public Application application;

    @Override
    public void onTakeView(IWeatherView view) {
        super.onTakeView(view);
        loadCurrentWeather();

        // Cancels the forecast subscription from an earlier attach so that repeated attaches do
        // not stack subscriptions.
        if (forecastSubscription != null)
            forecastSubscription.unsubscribe();
        forecastSubscription = weatherRetriever.getDailyWeatherInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(deliverLatestCache())
                .subscribe(deliver -> deliver.split(this::showForecast, (iWeatherView1, throwable) -> throwable.printStackTrace()),
                        (Action1<Throwable>) Throwable::printStackTrace);
        add(forecastSubscription);

        if (!Utils.isLocationAvailable(application)) {
            // Assumes the attached view is a WeatherFragment.
            WeatherFragment fragment = (WeatherFragment) view;
            fragment.setNoLocationWhiteViewVisible(true);
            fragment.btnEnableLocation.setOnClickListener(fragment::openLocationSettings);
        } else
            weatherRetriever.attachWeatherScreen(view);
    }

    /**
     * Safe to call repeatedly: each call cancels the previous current-weather subscription before
     * creating a new one.
     */
    public void loadCurrentWeather() {
        if (weatherSubscription != null)
            weatherSubscription.unsubscribe();
        weatherSubscription = weatherRetriever.getWeatherInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(deliverLatestCache())
                .subscribe(deliver -> deliver.split(this::showCurrentWeather, (iWeatherView, throwable) -> throwable.printStackTrace()),
                        (Action1<Throwable>) Throwable::printStackTrace);
        add(weatherSubscription);
    }

    @Override
    public void onCreate(@Nullable Bundle savedState) {
        super.onCreate(savedState);
        ((DaggerAppComponent) App.appInstance.appComponent).weatherPresenterMembersInjector.injectMembers(this);
    }

    /**
     * A null reading is ignored and the widgets keep their previous values.
     */
    public final void showCurrentWeather(IWeatherView view, HourlyWeatherInfo currentWeather) {
        if (currentWeather != null) {
            double temperature = currentWeather.getTemperature();
            WeatherFragment fragment = ((WeatherFragment) view);
            // %.0f rounds to a whole degree, so 21.6 is shown as "22°".
            fragment.mTxtTemperature.setText(String.format(Locale.getDefault(), "%.0f°", currentWeather.getTemperature()));
            fragment.mTxtCondition.setText(currentWeather.getDescription());
            // The timestamp is passed straight to Date, which reads it as milliseconds since the
            // epoch.
            fragment.mTxtDate.setText(SimpleDateFormat.getDateInstance().format(new Date(currentWeather.getTimestamp())));
            fragment.mTxtLocation.setText(currentWeather.getCity());
            fragment.mTxtWind.setText(String.format(Locale.getDefault(), "%.1f m/s", currentWeather.getWind()));
            fragment.mTxtPrecipitation.setText(String.format(Locale.getDefault(), "%.1f mm", currentWeather.getPrecipitation()));
            fragment.mTxtHumidity.setText(String.format(Locale.getDefault(), "%d%%", currentWeather.getHumidity()));

            if (!TextUtils.isEmpty(currentWeather.getIcon())) {
                // The icon string is used as the name of a drawable resource in the app's own
                // package.
                int resId = fragment.getResources()
                        .getIdentifier(currentWeather.getIcon(), "drawable", fragment.getActivity().getPackageName());
                Drawable drawable = fragment.getResources().getDrawable(resId);
                // mutate() gives this drawable its own state, so the white tint does not change
                // other users of the same resource.
                drawable = DrawableCompat.wrap(drawable).mutate();
                DrawableCompat.setTint(drawable, Color.WHITE);
                fragment.mImageIcon.setImageDrawable(drawable);
            }

            // Staggered delays of 200, 200, 300 and 400 let the blocks appear one after another.
            fragment.animateViewIn(fragment.mTxtTemperature, 200, fragment.spacing);
            fragment.animateViewIn(fragment.mImageIcon, 200, fragment.spacing);
            fragment.animateViewIn(fragment.mLayoutDetails, 300, fragment.spacing);
            fragment.animateViewIn(fragment.mLayoutConditions, 400, fragment.spacing);

            //set bg color
            if (!backgroundFixed) {
                // Uses the names as they stand: "max" is the lower bound of -10 and "min" is the
                // 50-degree span above it.
                final double min = 50.0;
                final double max = -10.0;
                // Clamped to the range 0 to 1. For example, 15° gives (15+10)/50 = 0.5, -20° gives
                // 0 and 45° gives 1.
                final double coef = Math.min(1, Math.max(0, (temperature - max) / min));
                // (1 - coef) * 11 is truncated, so 15° gives 5.5 and then index 5, 40° or more
                // gives index 0, and -10° or less gives index 11.
                int index = (int) ((1.0 - coef) * (gradientColors.length - 1));
                int color = gradientColors[index];
                fragment.mLayoutContent.setBackgroundColor(color);
                fragment.mToolbar.setBackgroundColor(color);
            }
        }
    }

    public final void showForecast(IWeatherView view, List<DailyWeatherInfo> info) {
        if (info != null) {
            WeatherFragment fragment = (WeatherFragment) view;
            // Hides the no-location prompt once a forecast arrives.
            fragment.setNoLocationWhiteViewVisible(false);

            fragment.forecastAdapter.setItems(info);
            fragment.animateViewIn(fragment.mForecastRecycler, 400, fragment.spacing);
        }
    }

    /**
     * Identical to activity instanceof LockscreenActivity, so a null activity gives false.
     */
    public boolean isLockscreen(Activity activity) {
        return (LockscreenActivity.class.isInstance(activity)) ? true : false;
    }

    /**
     * The Boolean is unboxed here, so null must not be passed.
     */
    public void setBackgroundFixed(Boolean backgroundFixed) {
        this.backgroundFixed = backgroundFixed;
    }

}
