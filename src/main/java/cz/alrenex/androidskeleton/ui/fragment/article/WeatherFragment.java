/*
 * Shows current weather and a multi-day forecast, gated on the coarse location permission.
 * onCreate stores in the presenter's backgroundFixed flag whether that permission is denied.
 * onViewCreated and configureActionBar then read the flag: they either load weather through the
 * presenter or show a white overlay and a plain toolbar. Permission results, triggered by the
 * enable-location button or checkLocationPermission, switch the screen between those states and
 * clear the flag on grant. ForecastAdapter fills the forecast list, and GravityDecoration spaces
 * its items.
 */
package cz.alrenex.androidskeleton.ui.fragment.article;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.provider.Settings;
import android.support.percent.PercentRelativeLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import cz.alrenex.androidskeleton.tracking.GoogleAnalyticsHelper;
import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.mvp.presenter.WeatherPresenter;
import cz.alrenex.androidskeleton.mvp.view.IWeatherView;
import cz.alrenex.androidskeleton.tracking.FirebaseAnalyticsHelper;
import cz.alrenex.androidskeleton.ui.fragment.base.BaseNucleusFragment;
import cz.alrenex.androidskeleton.ui.view.WeatherForecastBigView;
import cz.alrenex.androidskeleton.ui.view.WeatherForecastView;
import cz.alrenex.androidskeleton.utils.ApiUtils;
import cz.alrenex.androidskeleton.utils.UiUtils;
import cz.alrenex.androidskeleton.weather.DailyWeatherInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * Nucleus creates a WeatherPresenter for this fragment; every getPresenter call below reaches that
 * instance.
 */
@RequiresPresenter(WeatherPresenter.class)
public class WeatherFragment extends BaseNucleusFragment<WeatherPresenter> implements IWeatherView {

    public static final String TAG = WeatherFragment.class.getName();

    /**
     * These view fields are public because the binder assigns them directly; they are null before
     * binding and after unbind.
     */
    @Bind(R.id.layout_content)
    public LinearLayout mLayoutContent;

    @Bind(R.id.layout_weather_temperature)
    public ViewGroup mLayoutTemperature;

    @Bind(R.id.layout_weather_conditions)
    public ViewGroup mLayoutConditions;

    @Bind(R.id.layout_weather_details)
    public ViewGroup mLayoutDetails;

    @Bind(R.id.frame_layout)
    public FrameLayout mFrameLayout;

    /**
     * White overlay shown while location is unavailable and hidden once permission is granted.
     */
    @Bind(R.id.no_location_white_view)
    public FrameLayout mNoLocationWhiteView;
    @Bind(R.id.no_location_view)
    public PercentRelativeLayout mNoLocationView;

    @Bind(R.id.txt_weather_temperature)
    public TextView mTxtTemperature;

    @Bind(R.id.img_weather_icon)
    public ImageView mImageIcon;

    @Bind(R.id.txt_weather_condition)
    public TextView mTxtCondition;

    @Bind(R.id.txt_weather_date)
    public TextView mTxtDate;

    @Bind(R.id.txt_weather_location)
    public TextView mTxtLocation;

    @Bind(R.id.txt_weather_wind_value)
    public TextView mTxtWind;

    @Bind(R.id.txt_weather_precipitation_value)
    public TextView mTxtPrecipitation;

    @Bind(R.id.txt_weather_humidity_value)
    public TextView mTxtHumidity;

    @Bind(R.id.toolbar)
    public Toolbar mToolbar;

    @Bind(R.id.text_toolbar)
    public TextView mToolbarText;

    @Bind(R.id.recycler_weather_forecast)
    public RecyclerView mForecastRecycler;
    /**
     * Its click handling is set up by the binder, which requests the location permission.
     */
    @Bind(R.id.btn_enable_location)
    public Button btnEnableLocation;


    /**
     * Rebuilt in each onViewCreated, so it belongs to the current view hierarchy only.
     */
    public ForecastAdapter forecastAdapter;
    /**
     * 16 dp converted to pixels in onCreate for the current screen density.
     */
    public int spacing;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_weather;
    }

    @Override
    public CharSequence getTitleText() {
        return "";
    }

    @Override
    public boolean hasToolbarPadding() {
        // Toolbar padding is requested only when the presenter reports lock-screen use.
        return getPresenter().isLockscreen(getActivity());
    }

    /**
     * Gives the toolbar a white bar, a black title and an 8 dp elevation, the opposite of the
     * white-title, zero-elevation look set on grant. The activity must be an AppCompatActivity
     * with a support action bar.
     */
    public final void setupDefaultToolbar(){
        ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_drawer);
        mToolbarText.setTextColor(getResources().getColor(R.color.black));
        mToolbar.setBackgroundColor(getResources().getColor(R.color.white));
        mToolbarText.setText(getString(R.string.weather));
        mToolbar.setElevation(UiUtils.dpToPx(getContext(), 8));
    }

    @Override
    public void configureActionBar(final ActionBar actionBar) {
        setupActionBar();
        // Lock screen wins and always gets the close icon. Otherwise a denied permission
        // (backgroundFixed) uses setupToolbar, and a granted one gets the white drawer icon.
        if(getPresenter().isLockscreen(getActivity())){
            actionBar.setHomeAsUpIndicator(R.drawable.ic_ab_close);
        }else{
            if(getPresenter().backgroundFixed){
                setupToolbar(getToolbar());
            }else {
                actionBar.setHomeAsUpIndicator(R.drawable.ic_drawer_white);
            }
        }
    }


    @Override
    public void checkLocationPermission() {
        // Asks only if permission was denied at creation. The no-location view is hidden while the
        // request is pending; onRequestPermissionsResult makes it visible again for code 123.
        if(getPresenter().backgroundFixed){
            mNoLocationView.setVisibility(View.GONE);
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 123);
        }
    }

    public void setNoLocationWhiteViewVisible(boolean visible){

        // GONE rather than INVISIBLE, so the overlay takes no layout space when hidden.
        if(visible){
            mNoLocationWhiteView.setVisibility(View.VISIBLE);
        }else{
            mNoLocationWhiteView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GoogleAnalyticsHelper.sendScreen("Počasí");
        // The flag is true exactly when the permission is denied at this moment; it must be set
        // here because onViewCreated and configureActionBar read it later.
        getPresenter().setBackgroundFixed(ApiUtils.checkPermission(this.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_DENIED);
        spacing = UiUtils.dpToPx(getContext(), 16);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        String message = "onRequestPermissionsResult() called with: requestCode = [" + requestCode + "], permissions = [" + Arrays.toString(permissions) + "], grantResults = [" + Arrays.toString(grantResults) + "]";

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 123 is handled, the code used by both checkLocationPermission and the enable
        // button.
        if (requestCode == 123) {
            // Runs for any outcome, including an empty grantResults array, which Android delivers
            // when the request is interrupted; then neither branch below runs.
            mNoLocationView.setVisibility(View.VISIBLE);
            // Only the first result is read because only one permission is ever requested.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getPresenter().loadCurrentWeather();
                ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_drawer_white);
                ((AppCompatActivity) getActivity()).getSupportActionBar().setElevation(0f);
                setNoLocationWhiteViewVisible(false);
                mToolbarText.setText(getString(R.string.weather_screen_title));
                mToolbarText.setTextColor(getResources().getColor(R.color.white));
                mToolbar.setElevation(0f);
                // The flag is cleared last, so later configureActionBar calls take the granted
                // branch.
                getPresenter().setBackgroundFixed(false);

            } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                // On denial, the overlay returns and the toolbar falls back to setupToolbar.
                setNoLocationWhiteViewVisible(true);
                setupToolbar(getToolbar());
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((AppCompatActivity)getActivity()).setSupportActionBar(mToolbar);


        // The column count comes from resources, so it can differ by device configuration.
        int columns = getResources().getInteger(R.integer.weather_forecast_columns);

        LinearLayoutManager layoutManager;
        // Exactly 5 columns gives one horizontally scrolling row; any other count gives a wrapping
        // grid. GridLayoutManager extends LinearLayoutManager, so one variable holds either.
        if(columns == 5){
            layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        }else{
            layoutManager = new GridLayoutManager(getContext(), columns);
        }
        // Starts empty; forecast data arrives later through setItems.
        forecastAdapter = new ForecastAdapter(null);
        mForecastRecycler.setAdapter(forecastAdapter);
        mForecastRecycler.setLayoutManager(layoutManager);
        // The decoration gets the same column count, so its column index matches the grid.
        mForecastRecycler.addItemDecoration(new GravityDecoration(columns));

        // If permission is still denied, show the overlay and load nothing; otherwise fetch the
        // weather at once.
        if(getPresenter().backgroundFixed) {
            setNoLocationWhiteViewVisible(true);
        } else {
            getPresenter().loadCurrentWeather();
        }
    }

    @Override
    public FirebaseAnalyticsHelper.ScreenName getScreenName() {
        return FirebaseAnalyticsHelper.ScreenName.WEATHER;
    }

    public static class ForecastViewHolder extends RecyclerView.ViewHolder {

        public WeatherForecastView forecastView;

        public ForecastViewHolder(WeatherForecastView view) {
            super(view);
            forecastView = view;
        }
    }


    /**
     * Declared with the raw Adapter type, so onBindViewHolder must cast the holder itself.
     */
    public static class ForecastAdapter extends RecyclerView.Adapter {

        public List<DailyWeatherInfo> items;

        public ForecastAdapter(List<DailyWeatherInfo> items) {
            // Null becomes an empty list, so getItemCount never dereferences null. A non-null list
            // is kept by reference, and later changes show only after a notify call.
            this.items = items == null ? new ArrayList<DailyWeatherInfo>() : items;
        }

        public void setItems(List<DailyWeatherInfo> items) {
            this.items = items == null ? new ArrayList<DailyWeatherInfo>() : items;
            // Redraws every row, because the whole list may have changed.
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ForecastViewHolder forecastHolder = (ForecastViewHolder) holder;
            DailyWeatherInfo dailyWeatherInfo = items.get(position);
            // Only the tablet view has fields for conditions, wind, precipitation and humidity.
            if (forecastHolder.forecastView instanceof WeatherForecastBigView) {
                WeatherForecastBigView view = (WeatherForecastBigView) forecastHolder.forecastView;
                view.setConditions(dailyWeatherInfo.getConditions());
                view.setWind(dailyWeatherInfo.getWind());
                view.setPrecipitation(dailyWeatherInfo.getPrecipitation());
                view.setHumidity(dailyWeatherInfo.getHumidity());
            }
            forecastHolder.forecastView.setWeatherIcon(dailyWeatherInfo.getIcon());
            // The int cast truncates toward zero: 21.8 shows as 21 and -3.7 as -3.
            forecastHolder.forecastView.setDayTemperature((int) dailyWeatherInfo.getTemperatureMax());
            forecastHolder.forecastView.setNightTemperature((int) dailyWeatherInfo.getTemperatureMin());
            forecastHolder.forecastView.setDay(dailyWeatherInfo.getTimestamp());
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The choice depends only on the device, so all holders in one list are the same kind
            // and viewType is ignored.
            if (UiUtils.isTablet(parent.getContext())) {
                return new ForecastViewHolder(new WeatherForecastBigView(parent.getContext()));
            } else {
                return new ForecastViewHolder(new WeatherForecastView(parent.getContext()));
            }
        }
    }

    // Spreads the free space of each column so the items line up evenly across the row
    public static class GravityDecoration extends RecyclerView.ItemDecoration {


        public int columns;

        public GravityDecoration(int columns) {
            this.columns = columns;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Example: a 1000 px wide recycler with no padding and 5 columns gives 200 px per
            // column.
            float width = (parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight()) / (float) columns;
            float itemWidth = parent.getContext().getResources().getDimension(R.dimen.weather_forecast_view_width);

            int position = parent.getChildLayoutPosition(view);
            // Position 7 with 5 columns lands in column 2.
            int column = position % columns;

            // Continuing the example with a 120 px item, available is 80 px of free space per
            // column.
            float available = width - itemWidth;

            // Free space shifts left in steps of available/(columns-1). Column 0 gets left 0 and
            // right 80, column 2 gets 40 and 40, and column 4 gets 80 and 0.
            outRect.left = (int) (column * (available / (columns - 1)));
            outRect.right = (int) (available - outRect.left);
            outRect.top = 0;
            outRect.bottom = 0;

        }
    }

    /**
     * Starts the view transparent and shifted by offsetY, then animates it to full opacity and its
     * normal place over 500 ms after delay ms.
     */
    public final void animateViewIn(View view, int delay, int offsetY) {
        view.setAlpha(0f);
        view.setTranslationY(offsetY);
        view.animate().alpha(1f).translationY(0).setDuration(500).setInterpolator(new DecelerateInterpolator()).setStartDelay(delay).start();
    }

    public void openLocationSettings(View view) {
        // Opens the system location settings screen; the view argument is not read.
        Intent myIntent = new Intent( Settings.ACTION_LOCATION_SOURCE_SETTINGS );
        startActivity(myIntent);
    }
}
