/*
 * Sets the four injectable fields of a MySourcesPresenter under Dagger's MembersInjector contract,
 * after running the injector for its BaseRxPresenter supertype. The constructor only stores the
 * Providers. Each is asked once per injectMembers call.
 */
package cz.alrenex.androidskeleton.mvp.presenter.sources;

import cz.alrenex.androidskeleton.db.dao.SourceDao;
import cz.alrenex.androidskeleton.db.dao.UserCategoryDao;
import cz.alrenex.androidskeleton.domain.model.Pinner;
import cz.alrenex.androidskeleton.interactor.IApiInteractor;
import cz.alrenex.androidskeleton.mvp.presenter.base.BaseRxPresenter;
import cz.alrenex.androidskeleton.mvp.view.sources.IMySourcesView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MySourcesPresenter_MembersInjector implements MembersInjector<MySourcesPresenter> {
  public final MembersInjector<BaseRxPresenter<IMySourcesView>> supertypeInjector;
  public final Provider<SourceDao> sourceDaoProvider;
  public final Provider<UserCategoryDao> userCategoryDaoProvider;
  public final Provider<IApiInteractor> apiInteractorProvider;
  public final Provider<Pinner> pinnerProvider;

  public MySourcesPresenter_MembersInjector(
      MembersInjector<BaseRxPresenter<IMySourcesView>> supertypeInjector,
      Provider<SourceDao> sourceDaoProvider,
      Provider<UserCategoryDao> userCategoryDaoProvider,
      Provider<IApiInteractor> apiInteractorProvider,
      Provider<Pinner> pinnerProvider) {
    this.supertypeInjector = supertypeInjector;
    this.sourceDaoProvider = sourceDaoProvider;
    this.userCategoryDaoProvider = userCategoryDaoProvider;
    this.apiInteractorProvider = apiInteractorProvider;
    this.pinnerProvider = pinnerProvider;
  }

  @Override
  public void injectMembers(MySourcesPresenter instance) {
    // Rejects null with NullPointerException before any Provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class fields first, then the subclass fields in declaration order.
    supertypeInjector.injectMembers(instance);
    instance.sourceDao = sourceDaoProvider.get();
    instance.userCategoryDao = userCategoryDaoProvider.get();
    instance.apiInteractor = apiInteractorProvider.get();
    instance.pinner = pinnerProvider.get();
  }
}
