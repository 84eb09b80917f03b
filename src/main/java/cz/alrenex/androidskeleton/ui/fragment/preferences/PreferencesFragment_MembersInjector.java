/*
 * Fills the injected fields of a PreferencesFragment. The base class's members are injected first
 * through supertypeInjector, then each field is set from a get() call on its own provider. Whether
 * instances are shared across fragments depends on the providers this injector was built with.
 */
package cz.alrenex.androidskeleton.ui.fragment.preferences;

import cz.alrenex.androidskeleton.db.dao.CategoryDao;
import cz.alrenex.androidskeleton.db.dao.CountryDao;
import cz.alrenex.androidskeleton.db.dao.RegionDao;
import cz.alrenex.androidskeleton.db.dao.SourceDao;
import cz.alrenex.androidskeleton.db.dao.TrendDao;
import cz.alrenex.androidskeleton.db.dao.UserDao;
import cz.alrenex.androidskeleton.interactor.IApiInteractor;
import cz.alrenex.androidskeleton.interactor.SPInteractor;
import cz.alrenex.androidskeleton.mvp.presenter.SettingsPresenter;
import cz.alrenex.androidskeleton.ui.fragment.base.BasePreferenceNucleusFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PreferencesFragment_MembersInjector
        implements MembersInjector {
  /**
   * Injects the fields declared by BasePreferenceNucleusFragment, which this class does not set
   * itself.
   */
  public final MembersInjector<BasePreferenceNucleusFragment<SettingsPresenter>>
      supertypeInjector;
  public final Provider<UserDao> userDaoProvider;
  public final Provider<CountryDao> countryDaoProvider;
  public final Provider<RegionDao> regionDaoProvider;
  public final Provider<SourceDao> sourceDaoProvider;
  public final Provider<CategoryDao> categoryDaoProvider;
  public final Provider<SPInteractor> spInteractorProvider;
  public final Provider<IApiInteractor> apiInteractorProvider;
  public final Provider<TrendDao> trendDaoProvider;

  /**
   * Only keeps the providers; nothing is resolved until injectMembers runs.
   */
  public PreferencesFragment_MembersInjector(
      MembersInjector<BasePreferenceNucleusFragment<SettingsPresenter>> supertypeInjector,
      Provider<UserDao> userDaoProvider,
      Provider<CountryDao> countryDaoProvider,
      Provider<RegionDao> regionDaoProvider,
      Provider<SourceDao> sourceDaoProvider,
      Provider<CategoryDao> categoryDaoProvider,
      Provider<SPInteractor> spInteractorProvider,
      Provider<IApiInteractor> apiInteractorProvider,
      Provider<TrendDao> trendDaoProvider) {
    this.supertypeInjector = supertypeInjector;
    this.userDaoProvider = userDaoProvider;
    this.countryDaoProvider = countryDaoProvider;
    this.regionDaoProvider = regionDaoProvider;
    this.sourceDaoProvider = sourceDaoProvider;
    this.categoryDaoProvider = categoryDaoProvider;
    this.spInteractorProvider = spInteractorProvider;
    this.apiInteractorProvider = apiInteractorProvider;
    this.trendDaoProvider = trendDaoProvider;
  }

  @Override
  public void injectMembers(Object object) {
    // The cast throws ClassCastException for any other type, and a null reference is rejected
    // explicitly.
    PreferencesFragment instance = (PreferencesFragment) object;
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base members go in before the fragment's own fields.
    supertypeInjector.injectMembers(instance);
    instance.userDao = userDaoProvider.get();
    instance.countryDao = countryDaoProvider.get();
    instance.regionDao = regionDaoProvider.get();
    instance.sourceDao = sourceDaoProvider.get();
    instance.categoryDao = categoryDaoProvider.get();
    instance.spInteractor = spInteractorProvider.get();
    instance.apiInteractor = apiInteractorProvider.get();
    instance.trendDao = trendDaoProvider.get();
  }
}
