/*
 * Injects BaseLoginPresenter's API interactor and SPInteractor from their providers, after the
 * super injector has filled the BaseRxPresenter members. A null instance is rejected before any
 * field is written. The static create method builds the same injector from the same three
 * arguments as the constructor, so callers need not name the class's type argument. Each injection
 * asks the providers again, so sharing of instances depends on the providers' scopes.
 */
package cz.alrenex.androidskeleton.mvp.presenter.login;

import cz.alrenex.androidskeleton.interactor.IApiInteractor;
import cz.alrenex.androidskeleton.interactor.SPInteractor;
import cz.alrenex.androidskeleton.mvp.presenter.base.BaseRxPresenter;
import cz.alrenex.androidskeleton.mvp.view.login.IBaseLoginView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseLoginPresenter_MembersInjector<T extends IBaseLoginView> implements MembersInjector<BaseLoginPresenter<T>> {
  public final MembersInjector<BaseRxPresenter<T>> superMembersInjector;
  public final Provider<IApiInteractor> apiInteractorProvider;
  public final Provider<SPInteractor> spInteractorProvider;

  public BaseLoginPresenter_MembersInjector(MembersInjector<BaseRxPresenter<T>> superMembersInjector, Provider<IApiInteractor> apiInteractorProvider, Provider<SPInteractor> spInteractorProvider) {
    this.superMembersInjector = superMembersInjector;
    this.apiInteractorProvider = apiInteractorProvider;
    this.spInteractorProvider = spInteractorProvider;
  }

  @Override
  public void injectMembers(BaseLoginPresenter<T> instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited members first, so the application field is set before this class's own.
    superMembersInjector.injectMembers(instance);
    instance.apiInteractor = apiInteractorProvider.get();
    instance.spInteractor = spInteractorProvider.get();
  }

  /**
   * Type parameter T is inferred from the caller's arguments.
   */
  public static <T extends IBaseLoginView> MembersInjector<BaseLoginPresenter<T>> create(
      MembersInjector<BaseRxPresenter<T>> superMembersInjector, 
      Provider<IApiInteractor> apiInteractorProvider, 
      Provider<SPInteractor> spInteractorProvider) {  
      return new BaseLoginPresenter_MembersInjector<T>(superMembersInjector, apiInteractorProvider, spInteractorProvider);
  }
}
