/*
 * Dagger factory that supplies an OkHttpClient by calling ServiceModule.okHttpClient, so each get
 * call here builds a new client carrying the User-Agent interceptor.
 */
package cz.alrenex.androidskeleton.di;

import dagger.internal.Factory;

import okhttp3.OkHttpClient;

public final class ServiceModule_ProvideAdFormOkHttpClientFactory implements Factory<OkHttpClient> {
  public final ServiceModule module;

  public ServiceModule_ProvideAdFormOkHttpClientFactory(ServiceModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    return module.okHttpClient();  }
}
