/*
 * Sets countryDao and spInteractor on a SourcesPresenter from their Providers, after running the
 * BaseRxPresenter supertype injector, under Dagger's MembersInjector contract.
 */
package cz.alrenex.androidskeleton.mvp.presenter.sources;

import cz.alrenex.androidskeleton.db.dao.CountryDao;
import cz.alrenex.androidskeleton.interactor.SPInteractor;
import cz.alrenex.androidskeleton.mvp.presenter.base.BaseRxPresenter;
import cz.alrenex.androidskeleton.mvp.view.sources.ISourcesView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SourcesPresenter_MembersInjector implements MembersInjector<SourcesPresenter> {
  public final MembersInjector<BaseRxPresenter<ISourcesView>> supertypeInjector;
  public final Provider<CountryDao> countryDaoProvider;
  public final Provider<SPInteractor> spInteractorProvider;

  public SourcesPresenter_MembersInjector(
      MembersInjector<BaseRxPresenter<ISourcesView>> supertypeInjector,
      Provider<CountryDao> countryDaoProvider,
      Provider<SPInteractor> spInteractorProvider) {
    this.supertypeInjector = supertypeInjector;
    this.countryDaoProvider = countryDaoProvider;
    this.spInteractorProvider = spInteractorProvider;
  }

  @Override
  public void injectMembers(SourcesPresenter instance) {
    // A null instance throws before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype injection runs first, so base-class fields are ready before the two subclass
    // fields are assigned.
    supertypeInjector.injectMembers(instance);
    instance.countryDao = countryDaoProvider.get();
    instance.spInteractor = spInteractorProvider.get();
  }
}
