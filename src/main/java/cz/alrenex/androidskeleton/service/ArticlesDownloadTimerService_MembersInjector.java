/*
 * Dagger field injector for ArticlesDownloadTimerService. It runs the IntentService parent
 * injector first, then fills spInteractor and userDao from their providers. The service calls it
 * from its constructor.
 */
package cz.alrenex.androidskeleton.service;

import android.app.IntentService;

import cz.alrenex.androidskeleton.db.dao.UserDao;
import cz.alrenex.androidskeleton.interactor.SPInteractor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ArticlesDownloadTimerService_MembersInjector implements MembersInjector<ArticlesDownloadTimerService> {
  public final MembersInjector<IntentService> superInjector;
  public final Provider<SPInteractor> spInteractorProvider;
  public final Provider<UserDao> userDaoProvider;

  public ArticlesDownloadTimerService_MembersInjector(MembersInjector<IntentService> superInjector, Provider<SPInteractor> spInteractorProvider, Provider<UserDao> userDaoProvider) {  
    this.superInjector = superInjector;
    this.spInteractorProvider = spInteractorProvider;
    this.userDaoProvider = userDaoProvider;
  }

  @Override
  public void injectMembers(ArticlesDownloadTimerService instance) {
    // A null target is rejected before the parent injector or any provider runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    superInjector.injectMembers(instance);
    instance.spInteractor = spInteractorProvider.get();
    instance.userDao = userDaoProvider.get();
  }

}
