/*
 * Extends the compact forecast cell with wind, precipitation, humidity and condition rows shown in
 * a larger layout. The base constructor calls initView, which this class overrides, so the big
 * layout is inflated in place of the small one and all its views are bound before this
 * constructor's body runs. These fields have no initializers, so the values set during the super
 * constructor are kept. The setters format numbers with the default locale and must be called only
 * after initView has bound the views.
 */
package cz.alrenex.androidskeleton.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tapmedia.tapito.R;

import java.util.Calendar;
import java.util.Locale;

public class WeatherForecastBigView extends WeatherForecastView {

    @Bind(R.id.img_weather_wind)
    public ImageView mImgWind;
    @Bind(R.id.img_weather_precipitation)
    public ImageView mImgPrecipitation;
    @Bind(R.id.img_weather_humidity)
    public ImageView mImgHumidity;
    @Bind(R.id.txt_weather_wind)
    public TextView mTxtWind;
    @Bind(R.id.txt_weather_precipitation)
    public TextView mTxtPrecipitation;
    @Bind(R.id.txt_weather_humidity)
    public TextView mTxtHumidity;
    @Bind(R.id.txt_weather_condition)
    public TextView mTxtConditions;

    public WeatherForecastBigView(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        inflate(getContext(), R.layout.view_weather_forecast_big, this);

        // Uses the generated binder for this class, which also binds the four base fields from the
        // big layout.
        ButterKnife.bind(this);

        // Only the layout editor preview gets sample data: the day temperature falls in 15–24 and
        // the night one in 10–19, because the cast truncates a value below 10 before the offset is
        // added.
        if (isInEditMode()) {
            setDay("MONDAY");
            setDayTemperature((int) (Math.random() * 10) + 15);
            setNightTemperature((int) (Math.random() * 10) + 10);
            setWeatherIcon(R.drawable.img_weather_clouds);

            setConditions("Overcast clouds");
            setWind(Math.random() * 10);
            setPrecipitation(Math.random() * 3);
            setHumidity((int) (Math.random() * 100));
        }

        // Runs outside the preview too, so the three detail icons are always tinted with the
        // primary color at 60% opacity.
        loadTintedIcon(mImgWind, R.drawable.ic_weather_wind,
                R.color.color_primary, 0.6f);
        loadTintedIcon(mImgPrecipitation, R.drawable.ic_weather_precipitation,
                R.color.color_primary, 0.6f);
        loadTintedIcon(mImgHumidity, R.drawable.ic_weather_humidity,
                R.color.color_primary, 0.6f);
    }

    public void setConditions(String conditions) {
        mTxtConditions.setText(conditions);
    }

    @Override
    public void setDay(long date) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(date);
        // Uses the LONG display name, for example "Monday" in an English locale, where the base
        // class shows the short form.
        setDay(cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault()));
    }

    public void setHumidity(int humidity) {
        // The doubled percent sign prints a literal one, so 65 becomes "65%".
        mTxtHumidity.setText(String.format(Locale.getDefault(), "%d%%", humidity));
    }

    public void setPrecipitation(double precipitation) {
        // Rounds to one decimal, so 2.36 becomes "2.4 mm"; some locales print a comma as the
        // separator.
        mTxtPrecipitation.setText(String.format(Locale.getDefault(), "%.1f mm", precipitation));
    }

    public void setWind(double speed) {
        mTxtWind.setText(String.format(Locale.getDefault(), "%.1f m/s", speed));
    }

    public final void loadTintedIcon(ImageView imageView, int res, int color,
                                     float alpha) {
        // mutate gives this drawable its own state, so the tint does not reach other uses of the
        // same resource.
        Drawable drawable = getResources().getDrawable(res);
        int fgColor = getResources().getColor(color);
        drawable = DrawableCompat.wrap(drawable).mutate();
        DrawableCompat.setTint(drawable, fgColor);
        imageView.setImageDrawable(drawable);
        // The alpha fades the whole ImageView, not just the drawable.
        imageView.setAlpha(alpha);
    }

}
