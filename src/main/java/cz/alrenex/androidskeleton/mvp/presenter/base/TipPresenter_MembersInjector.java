/*
 * Injects TipPresenter's two fields, the tips DAO and the API interactor, from their providers,
 * after the super injector has filled the BaseRxPresenter members. Each injectMembers call asks
 * the providers again, so whether instances are shared between presenters depends on the
 * providers' scopes.
 */
package cz.alrenex.androidskeleton.mvp.presenter.base;

import cz.alrenex.androidskeleton.db.dao.TipsDisplayDao;
import cz.alrenex.androidskeleton.interactor.IApiInteractor;
import cz.alrenex.androidskeleton.mvp.view.base.IBaseView;
import cz.alrenex.androidskeleton.mvp.view.base.ITipView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TipPresenter_MembersInjector<View extends IBaseView & ITipView> implements MembersInjector<TipPresenter<View>> {
  public final MembersInjector<BaseRxPresenter<View>> superMembersInjector;
  public final Provider<TipsDisplayDao> tipsDisplayDaoProvider;
  public final Provider<IApiInteractor> apiInteractorProvider;

  public TipPresenter_MembersInjector(MembersInjector<BaseRxPresenter<View>> superMembersInjector, Provider<TipsDisplayDao> tipsDisplayDaoProvider, Provider<IApiInteractor> apiInteractorProvider) {
    this.superMembersInjector = superMembersInjector;
    this.tipsDisplayDaoProvider = tipsDisplayDaoProvider;
    this.apiInteractorProvider = apiInteractorProvider;
  }

  @Override
  public void injectMembers(TipPresenter<View> instance) {
    // A null instance is rejected before any field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited members first, so the application field is also set before this class's own
    // fields.
    superMembersInjector.injectMembers(instance);
    instance.tipsDisplayDao = tipsDisplayDaoProvider.get();
    instance.apiInteractor = apiInteractorProvider.get();
  }

}
