/*
 * Fills the savedArticleDao and apiInteractor fields of a SavedArticlesSyncService from stored
 * providers, after the IntentService base injector. The service constructor calls it, so both
 * fields are set before onHandleIntent.
 */
package cz.alrenex.androidskeleton.service;

import android.app.IntentService;

import cz.alrenex.androidskeleton.db.dao.SavedArticleDao;
import cz.alrenex.androidskeleton.interactor.IApiInteractor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SavedArticlesSyncService_MembersInjector
    implements MembersInjector {
  public final MembersInjector<IntentService> parentInjector;

  public final Provider<SavedArticleDao> savedArticleDaoProvider;

  public final Provider<IApiInteractor> apiInteractorProvider;

  public SavedArticlesSyncService_MembersInjector(
      MembersInjector<IntentService> parentInjector,
      Provider<SavedArticleDao> savedArticleDaoProvider,
      Provider<IApiInteractor> apiInteractorProvider) {
    this.parentInjector = parentInjector;
    this.savedArticleDaoProvider = savedArticleDaoProvider;
    this.apiInteractorProvider = apiInteractorProvider;
  }

  @Override
  public void injectMembers(Object o) {
    // Raw MembersInjector: the Object is cast first, and a null argument is then rejected with a
    // NullPointerException.
    SavedArticlesSyncService instance = (SavedArticlesSyncService) o;
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    parentInjector.injectMembers(instance);
    instance.savedArticleDao = savedArticleDaoProvider.get();
    instance.apiInteractor = apiInteractorProvider.get();
  }
}
