/*
 * Dagger factory that builds the weather retriever by passing the Application and an
 * IApiInteractor, each taken from its provider, to the module's createWeatherRetriever; the result
 * is typed only as Object.
 */
package cz.alrenex.androidskeleton.di;

import android.app.Application;

import cz.alrenex.androidskeleton.interactor.IApiInteractor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppModule_ProvideWeatherRetrieverFactory
    implements Factory {
  public final AppModule module;

  public final Provider<Application> applicationProvider;

  public final Provider<IApiInteractor> apiInteractorProvider;

  public AppModule_ProvideWeatherRetrieverFactory(
      AppModule module,
      Provider<Application> applicationProvider,
      Provider<IApiInteractor> apiInteractorProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.apiInteractorProvider = apiInteractorProvider;
  }

  @Override
  public Object get() {
    // Both providers are queried on every get call, in createWeatherRetriever's parameter order,
    // so a new retriever is requested each time.
    return module.createWeatherRetriever(applicationProvider.get(), apiInteractorProvider.get());
  }
}
