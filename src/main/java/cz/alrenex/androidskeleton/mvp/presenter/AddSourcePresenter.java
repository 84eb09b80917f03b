/*
 * Backs a form for adding the user's own source. finishWithSourceName sends analytics, then closes
 * the screen and hands the source name back to the calling activity as an OK result.
 * saveSourceFavorite pins a source and then stores it as a favorite. onAddSourceError turns a
 * failed add into view feedback: a snackbar for a known message, a dialog listing the existing
 * source's categories on HTTP 409, or per-field errors on HTTP 422. Every view action goes through
 * an observeView() subscription, so it runs against the attached view. The injected fields are set
 * only in onCreate.
 */
package cz.alrenex.androidskeleton.mvp.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import cz.alrenex.androidskeleton.tracking.GoogleAnalyticsHelper;
import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.App;
import cz.alrenex.androidskeleton.db.dao.CategoryDao;
import cz.alrenex.androidskeleton.db.dao.SourceDao;
import cz.alrenex.androidskeleton.db.dao.UserCategoryDao;
import cz.alrenex.androidskeleton.db.dao.UserDao;
import cz.alrenex.androidskeleton.db.dao.favorites.SourceFavoriteDao;
import cz.alrenex.androidskeleton.di.DaggerAppComponent;
import cz.alrenex.androidskeleton.domain.model.ArticleCategory;
import cz.alrenex.androidskeleton.domain.model.FeedCategory;
import cz.alrenex.androidskeleton.domain.model.Pinner;
import cz.alrenex.androidskeleton.domain.model.Source;
import cz.alrenex.androidskeleton.domain.response.errors.AddSourceRequestConflictError;
import cz.alrenex.androidskeleton.domain.response.errors.AddSourceRequestError;
import cz.alrenex.androidskeleton.interactor.IApiInteractor;
import cz.alrenex.androidskeleton.mvp.presenter.base.BaseRxPresenter;
import cz.alrenex.androidskeleton.mvp.view.IAddSourceView;
import cz.alrenex.androidskeleton.tracking.FirebaseAnalyticsHelper;
import cz.alrenex.androidskeleton.ui.fragment.AddSourceFragment;
import cz.alrenex.androidskeleton.ui.fragment.base.BaseFragment;
import cz.alrenex.androidskeleton.utils.FavoriteType;
import cz.alrenex.androidskeleton.utils.FavoriteUtils;

import java.util.List;

import javax.inject.Inject;

import retrofit2.HttpException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Action2;
import rx.schedulers.Schedulers;

public class AddSourcePresenter extends BaseRxPresenter<IAddSourceView> {

    @Inject public IApiInteractor apiInteractor;
    @Inject public SourceDao sourceDao;
    @Inject public UserCategoryDao userCategoryDao;
    @Inject public SourceFavoriteDao sourceFavoriteDao;
    @Inject public UserDao userDao;
    @Inject public Pinner pinner;
    @Inject public CategoryDao categoryDao;
    @Inject public FirebaseAnalyticsHelper analyticsHelper;

    /**
     * Chosen category, read by showSelectedCategory each time a view attaches; while it is null
     * the category field is left as it is.
     */
    public ArticleCategory category;

    @Override
    public void onTakeView(IAddSourceView adAddSourceView) {
        super.onTakeView(adAddSourceView);
        // Refills the category field on every view attach, so a recreated view shows the chosen
        // category again.
        showSelectedCategory();
    }

    /**
     * The two analytics events go out at once, but the result is delivered only when a view is
     * present. The view is cast to AddSourceFragment, so any other IAddSourceView implementation
     * fails here.
     */
    public final void finishWithSourceName(final String sourceName) {
        GoogleAnalyticsHelper.sendEvent("General", "Vytvoreni vlastniho zdroje");
        analyticsHelper.trackUserSourceAdd(sourceName);
        observeView().subscribe(v -> {
            v.setProgressVisible(false);

            Fragment fragment = (AddSourceFragment) v;
            Intent intent = new Intent();
            intent.putExtra("source_name", sourceName);
            fragment.getActivity().setResult(Activity.RESULT_OK, intent);
            // setResult must come before onBackPressed, or the calling activity would not receive
            // the "source_name" extra.
            fragment.getActivity().onBackPressed();
        });
    }

    public void finishWithSource(Source source) {
        finishWithSourceName(source.getName());
    }

    /**
     * Nothing runs until the returned Observable is subscribed. Pinning runs first and the
     * favorite is added after it. An error from either step ends the stream. The last flatMap
     * drops the favorite result and emits the same Source instance that was passed in.
     */
    public Observable<Source> saveSourceFavorite(Source s) {
        return Observable.just(s)
          .flatMap(pinner::pinSource)
          .flatMap(source -> FavoriteUtils.addFavorite(s, sourceFavoriteDao, userDao, apiInteractor, FavoriteType.SOURCE))
          .flatMap(pinnedSource -> Observable.just(s));
    }

    public final void showSelectedCategory() {
        observeView().subscribe(v -> {
            // The field is read when the view emits, not when this method is called, so a category
            // set later is still picked up.
            ArticleCategory category = this.category;
            if (category != null) {
                ((AddSourceFragment) v).mTextInputCategory.getEditText().setText(category.getName());
            }
        });
    }

    /**
     * sourceCategory is not used; only the name is passed on to finish the screen.
     */
    public void onSourceCreated(String sourceName, FeedCategory sourceCategory) {
        finishWithSourceName(sourceName);
    }

    public void onAddSourceError(String sourceName, Throwable e) {
        // Progress is hidden first, whatever branch follows.
        observeView().subscribe(view -> view.setProgressVisible(false));

        // A message from getErrorMessage wins; the HTTP status is examined only when it returns
        // null.
        String errorMessage = getErrorMessage(e);
        if (errorMessage != null) {
            observeView().subscribe(view -> {
                Snackbar.make(((BaseFragment) view).getView(), errorMessage, Snackbar.LENGTH_SHORT).show();
            });
        } else if (e instanceof HttpException) {
            final HttpException httpException = (HttpException) e;
            final int code = httpException.code();
            // A status other than 409 or 422 gives no feedback beyond the hidden progress.
            switch (code) {
                case 409:
                    final AddSourceRequestConflictError addSourceConflictError =
                      parseResponseBody(httpException.response(), AddSourceRequestConflictError.class);

                    // Without an attached resource, the user sees only a generic conflict message.
                    if (addSourceConflictError.getWithResource() == null) {
                        observeView().subscribe(view -> ((BaseFragment) view).showMessageRes(R.string.add_source_conflict_err));
                    } else {
                        // Progress was hidden at the top of this method, so it is shown again
                        // while the existing source loads.
                        observeView().subscribe(AddSourcePresenter::showLoading);
                        // load the already existing source together with its categories
                        Observable observable = sourceDao.findByUrl(sourceName).first()
                          .subscribeOn(Schedulers.io())
                          .flatMap(existingSource -> categoryDao.getCategoriesForSource_A(existingSource.getId()).first()
                            .doOnNext((Action1<List<ArticleCategory>>) categories -> existingSource.setCategories(categories))
                            .flatMap(categories -> Observable.just(existingSource)))
                          .observeOn(AndroidSchedulers.mainThread())
                          .compose(deliverFirst());
                        // first() on each query takes one emission so the chain completes. The
                        // categories are put on the existing source before it is emitted, so this
                        // handler reads them from getCategoriesList and passes them to the dialog.
                        Action2 onNext = (Action2<IAddSourceView, Source>) (adAddSourceView, existingSource) -> {
                            List<ArticleCategory> categoriesList = existingSource.getCategoriesList();
                            AddSourceFragment fragment = (AddSourceFragment) adAddSourceView;
                            fragment.showExistingSourceDialog(categoriesList);
                            fragment.setProgressVisible(false);
                        };
                        Action2 onError = (Action2<IAddSourceView, Throwable>) (adAddSourceView, throwable) -> {
                            ((BaseFragment) adAddSourceView).showMessageRes(R.string.add_source_db_err);
                            adAddSourceView.setProgressVisible(false);
                        };
                        // split routes the value or the error to the attached view; the extra
                        // Action1 only prints errors that reach the subscriber directly.
                        observable.subscribe(split(onNext, onError), (Action1<Throwable>) Throwable::printStackTrace);
                    }
                    break;
                // Validation failure: the body is parsed inside the view callback. Each non-empty
                // array is joined with newlines into the matching input's error, so rssLink
                // ["a","b"] shows "a\nb". A null or empty array leaves that input's error
                // untouched.
                case 422:
                    observeView().subscribe(view -> {
                        final AddSourceRequestError addSourceRequestError =
                          parseResponseBody(httpException.response(), AddSourceRequestError.class);
                        if (addSourceRequestError.getCategoryId() != null && addSourceRequestError.getCategoryId().length > 0) {
                            ((AddSourceFragment) view).mTextInputCategory.setError(TextUtils.join("\n", addSourceRequestError.getCategoryId()));
                        }
                        if (addSourceRequestError.getRssLink() != null && addSourceRequestError.getRssLink().length > 0) {
                            ((AddSourceFragment) view).mTextInputUrl.setError(TextUtils.join("\n", addSourceRequestError.getRssLink()));
                        }
                        if (addSourceRequestError.getTitle() != null && addSourceRequestError.getTitle().length > 0) {
                            ((AddSourceFragment) view).mTextInputName.setError(TextUtils.join("\n", addSourceRequestError.getTitle()));
                        }
                    });
                    break;
            }
        }
    }

    /**
     * Shows progress and clears earlier form errors, so a new attempt starts with a clean form.
     */
    public static void resetLoading(IAddSourceView view) {
        view.setProgressVisible(true);
        view.clearFormErrors();
    }

    /**
     * Requires an AddSourceFragment view, because it reads a string resource and a field on the
     * fragment.
     */
    public static void showEmptyCategoryError(IAddSourceView view) {
        AddSourceFragment fragment = (AddSourceFragment) view;
        final String errorMessage = fragment.getString(R.string.add_source_error_empty_category);
        fragment.mTextInputCategory.setError(errorMessage);
    }

    public static void showLoading(IAddSourceView view) {
        view.setProgressVisible(true);
    }

    /**
     * Changes the given source in place and returns the same instance, so it can be used as a
     * mapping step.
     */
    public static Source markAsMySource(Source source) {
        source.setMySource(true);
        source.setState(1);
        return source;
    }

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        ((DaggerAppComponent) App.appInstance.appComponent).addSourcePresenterMembersInjector.injectMembers(this);
    }

}
