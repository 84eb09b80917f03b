/*
 * Binds the four shared forecast views onto the target's public fields: the day label, the day and
 * night temperatures, and the icon. The big view's binder extends this class and calls bind and
 * unbind first, so any change here also reaches the larger layout.
 */
package cz.alrenex.androidskeleton.ui.view;

import butterknife.ButterKnife;

import com.tapmedia.tapito.R;

// Note: this class was generated code by ButterKnife
public class WeatherForecastView$$ViewBinder<T extends WeatherForecastView>
        implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {

        // A missing id makes the lookup fail and report the quoted field name.
        target.mTxtWeatherDay = finder.castView(finder.findRequiredView(source, R.id.txt_weather_day, "field 'mTxtWeatherDay'"), R.id.txt_weather_day, "field 'mTxtWeatherDay'");
        target.mTxtTemperatureDay = finder.castView(finder.findRequiredView(source, R.id.txt_weather_temperature_day, "field 'mTxtTemperatureDay'"), R.id.txt_weather_temperature_day, "field 'mTxtTemperatureDay'");
        target.mTxtTemperatureNight = finder.castView(finder.findRequiredView(source, R.id.txt_weather_temperature_night, "field 'mTxtTemperatureNight'"), R.id.txt_weather_temperature_night, "field 'mTxtTemperatureNight'");
        target.mImgIcon = finder.castView(finder.findRequiredView(source, R.id.img_weather_icon, "field 'mImgIcon'"), R.id.img_weather_icon, "field 'mImgIcon'");
    }

    @Override public void unbind(T target) {
        // Clearing the fields lets the inflated views be released.
        target.mTxtWeatherDay = null;
        target.mTxtTemperatureDay = null;
        target.mTxtTemperatureNight = null;
        target.mImgIcon = null;
    }
}
