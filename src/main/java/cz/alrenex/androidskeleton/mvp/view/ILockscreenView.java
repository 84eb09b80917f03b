/*
 * Lockscreen view contract that joins IBaseView, WeatherRetriever.IWeatherScreen and ITipView. It
 * adds calls to show articles with ads, an empty state, hourly weather, weather errors given as an
 * int id and a result with a url and counter, plus calls to close, start and finish the screen.
 */
package cz.alrenex.androidskeleton.mvp.view;

import cz.alrenex.androidskeleton.domain.model.Ad;
import cz.alrenex.androidskeleton.domain.model.article.Article;
import cz.alrenex.androidskeleton.mvp.view.base.IBaseView;
import cz.alrenex.androidskeleton.mvp.view.base.ITipView;
import cz.alrenex.androidskeleton.weather.HourlyWeatherInfo;
import cz.alrenex.androidskeleton.weather.WeatherRetriever;

import java.util.List;

public interface ILockscreenView extends IBaseView, WeatherRetriever.IWeatherScreen,
        ITipView {

    void showArticles(List<Article> data, List<Ad> ads, boolean startFromScratch);

    void showNoArticles();

    void hideRefresh();

    void closeLockscreen();

    void onScreenStarted();

    void finish();

    void showWeatherError(int resId);

    void showHourlyWeather(HourlyWeatherInfo weather);

    void showResult(boolean isHyperlink, String url, int counter);
}
