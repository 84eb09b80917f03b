/*
 * View contract with no methods of its own; it joins IBaseView and
 * WeatherRetriever.IWeatherScreen.
 */
package cz.alrenex.androidskeleton.mvp.view;

import cz.alrenex.androidskeleton.mvp.view.base.IBaseView;
import cz.alrenex.androidskeleton.weather.WeatherRetriever;

public interface IWeatherView extends IBaseView, WeatherRetriever.IWeatherScreen {
}
