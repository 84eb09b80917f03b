/*
 * Builds the analytics helper on each get by reading the four DAO and interactor providers and
 * passing their values to createFirebaseAnalyticsHelper. That method constructs a new helper per
 * call, so repeated gets through this factory give separate helpers. The providers are kept as
 * fields, and each get reads them again, so the result reflects whatever they supply at that
 * moment. Construction itself is left to the module.
 */
package cz.alrenex.androidskeleton.di;

import cz.alrenex.androidskeleton.db.dao.ArticleDao;
import cz.alrenex.androidskeleton.db.dao.CategoryDao;
import cz.alrenex.androidskeleton.db.dao.UserDao;
import cz.alrenex.androidskeleton.interactor.SPInteractor;
import cz.alrenex.androidskeleton.tracking.FirebaseAnalyticsHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppModule_ProvideFirebaseAnalHelperFactory implements Factory<FirebaseAnalyticsHelper> {
  public final AppModule module;

  public final Provider<UserDao> userDaoProvider;

  public final Provider<SPInteractor> spInteractorProvider;

  public final Provider<CategoryDao> categoryDaoProvider;

  public final Provider<ArticleDao> articleDaoProvider;

  public AppModule_ProvideFirebaseAnalHelperFactory(
      AppModule module,
      Provider<UserDao> userDaoProvider,
      Provider<SPInteractor> spInteractorProvider,
      Provider<CategoryDao> categoryDaoProvider,
      Provider<ArticleDao> articleDaoProvider) {
    this.module = module;
    this.userDaoProvider = userDaoProvider;
    this.spInteractorProvider = spInteractorProvider;
    this.categoryDaoProvider = categoryDaoProvider;
    this.articleDaoProvider = articleDaoProvider;
  }

  @Override
  public FirebaseAnalyticsHelper get() {
    // The arguments are read in the create method's parameter order. A provider that throws stops
    // the build before any helper exists.
    FirebaseAnalyticsHelper provided = module.createFirebaseAnalyticsHelper(
        userDaoProvider.get(), spInteractorProvider.get(), categoryDaoProvider.get(), articleDaoProvider.get());
    // A null from the create method becomes a NullPointerException here instead of a null being
    // injected.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }
}
