/*
 * Connects a WeatherFragment to the views of its inflated layout, and later disconnects it. bind
 * looks up each required view by resource id in the source and casts it to the type of the
 * matching public field. It then wires the enable-location button to a coarse-location permission
 * request. unbind clears the same fields, so bind must run after the layout exists and before the
 * fragment reads any of these fields.
 */
package cz.alrenex.androidskeleton.ui.fragment.article;

import android.Manifest;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tapmedia.tapito.R;

/**
 * The binder assigns the target's fields directly, so those fields must not be private; the bound
 * T lets one binder serve WeatherFragment and any subclass.
 */
public class WeatherFragment$$ViewBinder<T extends WeatherFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The finder decides how ids are searched inside source; target receives every found view and
   * the click listener.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for each lookup, so after the button lookup it still holds the button
    // when the listener is attached.
    View view;
    // findRequiredView fails with an error naming the quoted field if the layout lacks this id, so
    // a missing view surfaces at bind time rather than as a later null dereference.
    view = finder.findRequiredView(source, R.id.layout_content, "field 'mLayoutContent'");
    // castView converts to the field's declared type; a layout whose view has a different class
    // fails here with the same description.
    target.mLayoutContent = finder.castView(view, R.id.layout_content, "field 'mLayoutContent'");
    view = finder.findRequiredView(source, R.id.layout_weather_temperature, "field 'mLayoutTemperature'");
    target.mLayoutTemperature = finder.castView(view, R.id.layout_weather_temperature, "field 'mLayoutTemperature'");
    view = finder.findRequiredView(source, R.id.layout_weather_conditions, "field 'mLayoutConditions'");
    target.mLayoutConditions = finder.castView(view, R.id.layout_weather_conditions, "field 'mLayoutConditions'");
    view = finder.findRequiredView(source, R.id.layout_weather_details, "field 'mLayoutDetails'");
    target.mLayoutDetails = finder.castView(view, R.id.layout_weather_details, "field 'mLayoutDetails'");
    view = finder.findRequiredView(source, R.id.frame_layout, "field 'mFrameLayout'");
    target.mFrameLayout = finder.castView(view, R.id.frame_layout, "field 'mFrameLayout'");
    view = finder.findRequiredView(source, R.id.no_location_white_view, "field 'mNoLocationWhiteView'");
    target.mNoLocationWhiteView = finder.castView(view, R.id.no_location_white_view, "field 'mNoLocationWhiteView'");
    view = finder.findRequiredView(source, R.id.no_location_view, "field 'mNoLocationView'");
    target.mNoLocationView = finder.castView(view, R.id.no_location_view, "field 'mNoLocationView'");
    view = finder.findRequiredView(source, R.id.txt_weather_temperature, "field 'mTxtTemperature'");
    target.mTxtTemperature = finder.castView(view, R.id.txt_weather_temperature, "field 'mTxtTemperature'");
    view = finder.findRequiredView(source, R.id.img_weather_icon, "field 'mImageIcon'");
    target.mImageIcon = finder.castView(view, R.id.img_weather_icon, "field 'mImageIcon'");
    view = finder.findRequiredView(source, R.id.txt_weather_condition, "field 'mTxtCondition'");
    target.mTxtCondition = finder.castView(view, R.id.txt_weather_condition, "field 'mTxtCondition'");
    view = finder.findRequiredView(source, R.id.txt_weather_date, "field 'mTxtDate'");
    target.mTxtDate = finder.castView(view, R.id.txt_weather_date, "field 'mTxtDate'");
    view = finder.findRequiredView(source, R.id.txt_weather_location, "field 'mTxtLocation'");
    target.mTxtLocation = finder.castView(view, R.id.txt_weather_location, "field 'mTxtLocation'");
    view = finder.findRequiredView(source, R.id.txt_weather_wind_value, "field 'mTxtWind'");
    target.mTxtWind = finder.castView(view, R.id.txt_weather_wind_value, "field 'mTxtWind'");
    view = finder.findRequiredView(source, R.id.txt_weather_precipitation_value, "field 'mTxtPrecipitation'");
    target.mTxtPrecipitation = finder.castView(view, R.id.txt_weather_precipitation_value, "field 'mTxtPrecipitation'");
    view = finder.findRequiredView(source, R.id.txt_weather_humidity_value, "field 'mTxtHumidity'");
    target.mTxtHumidity = finder.castView(view, R.id.txt_weather_humidity_value, "field 'mTxtHumidity'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.text_toolbar, "field 'mToolbarText'");
    target.mToolbarText = finder.castView(view, R.id.text_toolbar, "field 'mToolbarText'");
    view = finder.findRequiredView(source, R.id.recycler_weather_forecast, "field 'mForecastRecycler'");
    target.mForecastRecycler = finder.castView(view, R.id.recycler_weather_forecast, "field 'mForecastRecycler'");
    // The description names both a field and a click method because this one button serves both.
    view = finder.findRequiredView(source, R.id.btn_enable_location, "field 'btnEnableLocation' and method 'onEnableClick'");
    target.btnEnableLocation = finder.castView(view, R.id.btn_enable_location, "field 'btnEnableLocation'");
    // The listener goes on whatever view holds now, which is the button found just above; moving
    // another lookup between them would attach it to the wrong view.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        // DebouncingOnClickListener ignores clicks that arrive before the previous one is handled,
        // so a quick double tap issues one request.
        @Override public void doClick(View v) {
          // Request code 123 is the one WeatherFragment.onRequestPermissionsResult checks;
          // changing it here alone makes the result ignored.
          target.requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 123);
        }
      });
  }

  /**
   * Nulls every field set in bind, so any fragment code running after unbind must not touch these
   * views.
   */
  @Override public void unbind(T target) {
    target.mLayoutContent = null;
    target.mLayoutTemperature = null;
    target.mLayoutConditions = null;
    target.mLayoutDetails = null;
    target.mFrameLayout = null;
    target.mNoLocationWhiteView = null;
    target.mNoLocationView = null;
    target.mTxtTemperature = null;
    target.mImageIcon = null;
    target.mTxtCondition = null;
    target.mTxtDate = null;
    target.mTxtLocation = null;
    target.mTxtWind = null;
    target.mTxtPrecipitation = null;
    target.mTxtHumidity = null;
    target.mToolbar = null;
    target.mToolbarText = null;
    target.mForecastRecycler = null;
    target.btnEnableLocation = null;
  }
}
