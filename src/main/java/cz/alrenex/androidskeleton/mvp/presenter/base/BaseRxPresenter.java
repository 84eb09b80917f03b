package cz.alrenex.androidskeleton.mvp.presenter.base;

import android.app.Application;
import android.os.Bundle;

import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.App;
import cz.alrenex.androidskeleton.di.ServiceModule;
import cz.alrenex.androidskeleton.mvp.view.base.IBaseView;

import java.io.IOException;

import javax.inject.Inject;

import nucleus.presenter.RxPresenter;

import retrofit2.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Base presenter class for using with MVP architecture.
 * Extends RxPresenter from nucleus library
 *
 * @param <View> Type of the view which this presenter is served for.
 */
public class BaseRxPresenter<View extends IBaseView> extends RxPresenter<View> {

    /**
     * Set by BaseRxPresenter_MembersInjector, so it stays null until injection has run.
     */
    @Inject
    public Application application;

    /**
     * Observable of the attached view
     *
     * @return observable emitting the view once it is available
     */
    public Observable<View> observeView() {
        // The filter lets only a non-null view through, so subscribers never receive a detached
        // view.
        return view().filter(view -> view != null)
                .take(1)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The lambda matches only a null view, i.e. the moments when no view is attached.
     */
    public <T> Observable<T> skipWhileViewDetached(Observable<T> observable) {
        return observable
                .takeUntil(view().filter(view -> view == null));
    }

    /**
     * Returns a composed error message
     *
     * @param throwable Request error
     * @return String or null if the error is not handled globally
     */
    public String getErrorMessage(Throwable throwable) {
        // Stays null for anything other than an IOException, so callers must handle other errors
        // themselves.
        String errorMessage = null;
        if (throwable instanceof IOException) {
            // generic solution for connection error handling
            errorMessage = App.appInstance.getResources().getString(R.string.error_connection_error);
        }
        return errorMessage;
    }

    /**
     * Parses originally arrived violation error.
     *
     * @param response  the response from server
     * @param modelType Class of error object
     * @return object of a certain error
     */
    public <T> T parseResponseBody(Response<?> response, Class<T> modelType) {
        // Meant for unsuccessful responses: Retrofit's errorBody() is null for a successful one.
        return ServiceModule.gson.fromJson(
                response.errorBody().charStream(),
                modelType
        );
    }

    /**
     * With no attached view the message is dropped, not queued.
     */
    public void showMessage(String message) {
        View view = getView();
        if (view != null) {
            view.showMessage(message);
        }
    }

    /**
     * Does nothing here; a subclass must override it to act on restored state.
     */
    public void onRestoreState(Bundle savedState) {

    }
}
