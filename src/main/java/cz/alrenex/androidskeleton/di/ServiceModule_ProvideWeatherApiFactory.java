/*
 * Dagger factory that returns ServiceModule.openWeatherApiDescription() on every get() call, with
 * no dependencies to fetch first. It throws NullPointerException rather than ever handing out
 * null.
 */
package cz.alrenex.androidskeleton.di;

import cz.alrenex.androidskeleton.weather.OpenWeatherApiDescription;

import dagger.internal.Factory;

public final class ServiceModule_ProvideWeatherApiFactory implements Factory {
   public final ServiceModule module;

   public ServiceModule_ProvideWeatherApiFactory(ServiceModule module) {
      this.module = module;
   }

   @Override
   public Object get() {
      OpenWeatherApiDescription description = this.module.openWeatherApiDescription();
      if(description != null) {
         return description;
      } else {
         throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
      }
   }
}
