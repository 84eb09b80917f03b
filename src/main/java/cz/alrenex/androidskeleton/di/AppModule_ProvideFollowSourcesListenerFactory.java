/*
 * Supplies a FollowSourcesListener to the Dagger graph. On each get it asks
 * sourceFavoriteDaoProvider for a SourceFavoriteDao and hands it to
 * module.createFollowSourcesListener.
 */
package cz.alrenex.androidskeleton.di;

import cz.alrenex.androidskeleton.db.dao.favorites.SourceFavoriteDao;
import cz.alrenex.androidskeleton.domain.model.FollowSourcesListener;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppModule_ProvideFollowSourcesListenerFactory implements Factory<FollowSourcesListener> {
  public final AppModule module;

  public final Provider<SourceFavoriteDao> sourceFavoriteDaoProvider;

  public AppModule_ProvideFollowSourcesListenerFactory(AppModule module,
      Provider<SourceFavoriteDao> sourceFavoriteDaoProvider) {
    this.module = module;
    this.sourceFavoriteDaoProvider = sourceFavoriteDaoProvider;
  }

  @Override
  public FollowSourcesListener get() {
    // Nothing is cached here. Every get runs the provider and the module method again, so any
    // sharing of instances comes from them.
    FollowSourcesListener provided = module.createFollowSourcesListener(sourceFavoriteDaoProvider.get());
    // A null from the module becomes a NullPointerException, so callers never get null.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }
}
