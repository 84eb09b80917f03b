/*
 * Presenter whose only dependency is an IApiInteractor. onCreate runs the base class setup, then
 * has the app component's members injector set apiInteractor, which stays null until then.
 */
package cz.alrenex.androidskeleton.mvp.presenter;

import android.os.Bundle;

import cz.alrenex.androidskeleton.mvp.view.base.IBaseView;
import cz.alrenex.androidskeleton.App;
import cz.alrenex.androidskeleton.di.DaggerAppComponent;
import cz.alrenex.androidskeleton.interactor.IApiInteractor;
import cz.alrenex.androidskeleton.mvp.presenter.base.BaseRxPresenter;

import javax.inject.Inject;

public class MoreArticlesPresenter extends BaseRxPresenter<IBaseView> {

    @Inject
    public IApiInteractor apiInteractor;

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        ((DaggerAppComponent) App.appInstance.appComponent).moreArticlesPresenterMembersInjector
                .injectMembers(this);
    }

}
