/*
 * Binds the seven weather-detail views of the big forecast layout onto the target's public fields,
 * after the parent binder has filled the four shared fields. Unbinding runs the same way: the
 * parent clears its fields first, then this class nulls its own, so the full set of eleven
 * references is handled by one call each way.
 */
package cz.alrenex.androidskeleton.ui.view;

import butterknife.ButterKnife;

import com.tapmedia.tapito.R;

// Note: this class was generated code by ButterKnife
public class WeatherForecastBigView$$ViewBinder<T extends WeatherForecastBigView>
        extends WeatherForecastView$$ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Calling the parent first fills the day, temperature and icon fields before the detail
        // fields, so the layout must hold all eleven ids.
        super.bind(finder, target, source);

        // Each required lookup fails with the quoted field description when the id is absent from
        // source.
        target.mImgWind = finder.castView(finder.findRequiredView(source, R.id.img_weather_wind, "field 'mImgWind'"), R.id.img_weather_wind, "field 'mImgWind'");
        target.mImgPrecipitation = finder.castView(finder.findRequiredView(source, R.id.img_weather_precipitation, "field 'mImgPrecipitation'"), R.id.img_weather_precipitation, "field 'mImgPrecipitation'");
        target.mImgHumidity = finder.castView(finder.findRequiredView(source, R.id.img_weather_humidity, "field 'mImgHumidity'"), R.id.img_weather_humidity, "field 'mImgHumidity'");
        target.mTxtWind = finder.castView(finder.findRequiredView(source, R.id.txt_weather_wind, "field 'mTxtWind'"), R.id.txt_weather_wind, "field 'mTxtWind'");
        target.mTxtPrecipitation = finder.castView(finder.findRequiredView(source, R.id.txt_weather_precipitation, "field 'mTxtPrecipitation'"), R.id.txt_weather_precipitation, "field 'mTxtPrecipitation'");
        target.mTxtHumidity = finder.castView(finder.findRequiredView(source, R.id.txt_weather_humidity, "field 'mTxtHumidity'"), R.id.txt_weather_humidity, "field 'mTxtHumidity'");
        target.mTxtConditions = finder.castView(finder.findRequiredView(source, R.id.txt_weather_condition, "field 'mTxtConditions'"), R.id.txt_weather_condition, "field 'mTxtConditions'");
    }

    @Override public void unbind(T target) {
        // Nulling the references lets the view hierarchy be released while the target object lives
        // on.
        super.unbind(target);

        target.mImgWind = null;
        target.mImgPrecipitation = null;
        target.mImgHumidity = null;
        target.mTxtWind = null;
        target.mTxtPrecipitation = null;
        target.mTxtHumidity = null;
        target.mTxtConditions = null;
    }
}
