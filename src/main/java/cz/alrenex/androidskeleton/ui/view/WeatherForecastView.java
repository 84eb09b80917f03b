/*
 * Compact forecast cell that shows a weekday, the day and night temperatures, and a weather icon
 * tinted with the primary color. The constructor calls the overridable initView, so a subclass can
 * inflate a different layout that holds the same ids. Each setter writes straight into a bound
 * view, so it works only once initView has run.
 */
package cz.alrenex.androidskeleton.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tapmedia.tapito.R;

import java.util.Calendar;
import java.util.Locale;

public class WeatherForecastView extends LinearLayout {

    @Bind(R.id.txt_weather_day)
    public TextView mTxtWeatherDay;
    @Bind(R.id.txt_weather_temperature_day)
    public TextView mTxtTemperatureDay;
    @Bind(R.id.txt_weather_temperature_night)
    public TextView mTxtTemperatureNight;
    @Bind(R.id.img_weather_icon)
    public ImageView mImgIcon;

    public WeatherForecastView(Context context) {
        super(context);

        // An override of initView runs here, before the subclass constructor body.
        initView();
    }

    public void initView() {
        inflate(getContext(), R.layout.view_weather_forecast, this);

        ButterKnife.bind(this);

        // Fixed sample values appear only in the layout editor preview.
        if (isInEditMode()) {
            setDay("MON");
            setDayTemperature(21);
            setNightTemperature(15);
            setWeatherIcon(R.drawable.img_weather_clouds);
        }
    }

    public void setDay(String day) {
        mTxtWeatherDay.setText(day);
    }

    public void setDayTemperature(int temperature) {
        // 21 becomes "21°"; together with the night text below, the pair reads "21°/15°".
        mTxtTemperatureDay.setText(String.format(Locale.getDefault(), "%d°", temperature));
    }

    public void setNightTemperature(int temperature) {
        mTxtTemperatureNight.setText(String.format(Locale.getDefault(), "/%d°", temperature));
    }

    public void setWeatherIcon(int icon) {
        // The drawable is mutated before tinting, so the shared resource keeps its original color.
        Drawable drawable = getResources().getDrawable(icon);
        int color = getResources().getColor(R.color.color_primary);
        drawable = DrawableCompat.wrap(drawable).mutate();
        DrawableCompat.setTint(drawable, color);
        mImgIcon.setImageDrawable(drawable);
    }

    /**
     * Takes epoch milliseconds and shows the SHORT weekday name, for example "Mon" in an English
     * locale.
     */
    public void setDay(long date) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(date);
        setDay(cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault()));
    }

    public void setWeatherIcon(String icon) {
        // A null or empty name is ignored, and the icon shown before stays in place.
        if (!TextUtils.isEmpty(icon)) {
            // Looks up the drawable by its resource name in the app package, so
            // "img_weather_clouds" resolves to R.drawable.img_weather_clouds.
            int res = getResources().getIdentifier(icon, "drawable", getContext().getPackageName());
            setWeatherIcon(res);
        }
    }
}
