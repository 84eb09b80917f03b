/*
 * Connects the lockscreen activity's views to its fields and its two click handlers, and clears
 * those fields again. bind looks up each required view by resource id in the source through the
 * Finder, casts it to the field's type and stores it on the target. The layout_weather view both
 * fills a field and gets a click listener, while img_logo only gets a listener. unbind nulls each
 * field that bind set but leaves the click listeners on the views.
 */
package cz.alrenex.androidskeleton.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tapmedia.tapito.R;

public class LockscreenActivity$$ViewBinder<T extends LockscreenActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; the quoted text names the field or method and is what
    // the Finder reports when a view is missing or has the wrong type.
    View view;
    view = finder.findRequiredView(source, R.id.ring_unlock, "field 'mUnlockRing'");
    target.mUnlockRing = finder.castView(view, R.id.ring_unlock, "field 'mUnlockRing'");
    view = finder.findRequiredView(source, R.id.txt_time, "field 'mTxtTime'");
    target.mTxtTime = finder.castView(view, R.id.txt_time, "field 'mTxtTime'");
    view = finder.findRequiredView(source, R.id.txt_date, "field 'mTxtDate'");
    target.mTxtDate = finder.castView(view, R.id.txt_date, "field 'mTxtDate'");
    view = finder.findRequiredView(source, R.id.img_weather, "field 'mImgWeather'");
    target.mImgWeather = finder.castView(view, R.id.img_weather, "field 'mImgWeather'");
    view = finder.findRequiredView(source, R.id.txt_weather, "field 'mTxtWeather'");
    target.mTxtWeather = finder.castView(view, R.id.txt_weather, "field 'mTxtWeather'");
    view = finder.findRequiredView(source, R.id.viewpager_articles, "field 'mViewPagerArticles'");
    target.mViewPagerArticles = finder.castView(view, R.id.viewpager_articles, "field 'mViewPagerArticles'");
    view = finder.findRequiredView(source, R.id.layout_top_content, "field 'mTopContent'");
    target.mTopContent = finder.castView(view, R.id.layout_top_content, "field 'mTopContent'");
    view = finder.findRequiredView(source, R.id.layout_no_connection, "field 'mLayoutNoConnection'");
    target.mLayoutNoConnection = finder.castView(view, R.id.layout_no_connection, "field 'mLayoutNoConnection'");
    view = finder.findRequiredView(source, R.id.img_arrow, "field 'mImgArrow'");
    // mImgArrow is declared as a plain View, so the found view is stored without a cast.
    target.mImgArrow = view;
    view = finder.findRequiredView(source, R.id.layout_weather, "field 'mWeatherLayout' and method 'onWeatherIconClicked'");
    target.mWeatherLayout = finder.castView(view, R.id.layout_weather, "field 'mWeatherLayout'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not open two
    // weather panes; target is final so the listener can call back into it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onWeatherIconClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.txt_active_icon, "field 'mTxtActiveIcon'");
    target.mTxtActiveIcon = finder.castView(view, R.id.txt_active_icon, "field 'mTxtActiveIcon'");
    view = finder.findRequiredView(source, R.id.img_ad_arrow, "field 'mImgAdArrow'");
    target.mImgAdArrow = finder.castView(view, R.id.img_ad_arrow, "field 'mImgAdArrow'");
    // img_logo has no field; it is looked up only to attach the logo click handler.
    view = finder.findRequiredView(source, R.id.img_logo, "method 'onTapitoLogoClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onTapitoLogoClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // After this the activity no longer holds its views; the null checks on mImgArrow in the
    // activity's arrow animation callbacks cover this state.
    target.mUnlockRing = null;
    target.mTxtTime = null;
    target.mTxtDate = null;
    target.mImgWeather = null;
    target.mTxtWeather = null;
    target.mViewPagerArticles = null;
    target.mTopContent = null;
    target.mLayoutNoConnection = null;
    target.mImgArrow = null;
    target.mWeatherLayout = null;
    target.mTxtActiveIcon = null;
    target.mImgAdArrow = null;
  }
}
