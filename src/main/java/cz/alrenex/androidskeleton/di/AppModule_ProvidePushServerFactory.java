/*
 * Dagger factory that returns the result of the module's createPushServer on every get call, typed
 * only as Object.
 */
package cz.alrenex.androidskeleton.di;

import dagger.internal.Factory;

public final class AppModule_ProvidePushServerFactory implements Factory {
  public final AppModule module;

  public AppModule_ProvidePushServerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Object get() {
    return module.createPushServer();  }
}
