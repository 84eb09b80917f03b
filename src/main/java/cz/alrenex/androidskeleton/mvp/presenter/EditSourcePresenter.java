/*
 * Runs the screen for editing one source. It keeps the Source across save and restore, and fills
 * the fragment's name and category once, on first attach. Errors are reported through a snackbar,
 * or through per-field messages for HTTP 422 responses, and the stored source can be deleted while
 * still emitting it. The fields are injected in onCreate through the application component. The
 * source comes from the saved state, or from onRestoreState, and is cleared again in onDropView.
 */
package cz.alrenex.androidskeleton.mvp.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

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
import cz.alrenex.androidskeleton.domain.response.errors.AddSourceRequestError;
import cz.alrenex.androidskeleton.interactor.IApiInteractor;
import cz.alrenex.androidskeleton.mvp.presenter.base.BaseRxPresenter;
import cz.alrenex.androidskeleton.mvp.view.IEditSourceView;
import cz.alrenex.androidskeleton.ui.fragment.EditSourceFragment;
import cz.alrenex.androidskeleton.ui.fragment.base.BaseFragment;

import javax.inject.Inject;

import retrofit2.HttpException;

import rx.Observable;
import rx.internal.util.ScalarSynchronousObservable;

public class EditSourcePresenter extends BaseRxPresenter<IEditSourceView> {
    @Inject
    public IApiInteractor apiInteractor;
    @Inject
    public SourceDao sourceDao;
    @Inject
    public UserCategoryDao userCategoryDao;
    @Inject
    public SourceFavoriteDao sourceFavoriteDao;
    @Inject
    public UserDao userDao;
    @Inject
    public CategoryDao categoryDao;
    @Inject
    public Pinner pinner;

    /**
     * Read from the "source" key, written back in onSave, and set to null in onDropView.
     */
    public Source source;
    /**
     * Only read here, by fillCategoryField, and while it is null the category field is left as it
     * is.
     */
    public ArticleCategory articleCategory;

    /**
     * Keeps the name and category from being reloaded on later attaches, so what the user has
     * typed survives the view being reattached.
     */
    public boolean firstLoad = true;

    /**
     * @return Bundle for this presenter
     */
    public static Bundle createArgs(Source source) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("source", source);
        return bundle;

    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        ((DaggerAppComponent) App.appInstance.appComponent).editSourcePresenterMembersInjector.injectMembers(this);
        // savedState is null on a first creation, and then the source is left untouched here.
        if (savedState != null) {
            source = savedState.getParcelable("source");
        }
    }

    @Override
    public void onTakeView(IEditSourceView iEditArticleCategoryView) {
        super.onTakeView(iEditArticleCategoryView);
        if (firstLoad) {
            // This requires the view to be an EditSourceFragment and the source to have at least
            // one category. The first category must be an ArticleCategory, or the cast fails.
            EditSourceFragment fragment = (EditSourceFragment) iEditArticleCategoryView;
            fragment.mEditName.setText(source.getName());
            fragment.onCategorySelected((ArticleCategory) source.getCategoriesList().get(0));
            firstLoad = false;
        }
        // Runs on every attach, not only the first, so the category text is filled again after the
        // view is recreated.
        fillCategoryField();
    }

    public final void fillCategoryField() {
        if (getView() == null) return;
        if (articleCategory != null)
            ((EditSourceFragment) getView()).mTextInputCategory.getEditText().setText(articleCategory.getName());
    }

    /**
     * Changes the given source in place, marking it as the user's own and setting its state to 1.
     * It returns that same object.
     */
    public static Source markAsMine(Source source) {
        source.setMySource(true);
        source.setState(1);
        return source;
    }

    @Override
    public void onSave(Bundle outState) {
        super.onSave(outState);
        // Uses the same "source" key as createArgs, onCreate and onRestoreState.
        outState.putParcelable("source", source);
    }

    @Override
    public void onRestoreState(Bundle bundle) {
        source = bundle.getParcelable("source");
    }

    /**
     * Only acts while a view is attached: it hides progress, sets RESULT_OK on the host activity
     * and triggers back navigation.
     */
    public void finishWithResult(String source, FeedCategory newCategory) {
        if (getView() != null) {
            getView().setProgressVisible(false);
            Fragment fragment = (EditSourceFragment) getView();
            fragment.getActivity().setResult(Activity.RESULT_OK, new Intent());
            fragment.getActivity().onBackPressed();
        }
    }

    /**
     * A message from getErrorMessage wins and is shown as a long snackbar. Only when that is null
     * and the error is an HTTP 422 is the body parsed into per-field errors. For example, title
     * ["too short","taken"] puts "too short\ntaken" on the name input.
     */
    public final void showError(Throwable throwable) {
        if (getView() == null) return;
        IEditSourceView view = getView();
        view.setProgressVisible(false);
        throwable.printStackTrace();
        String errorMessage = getErrorMessage(throwable);
        if (errorMessage != null) {
            Snackbar.make(((BaseFragment) view).getView(), errorMessage, Snackbar.LENGTH_LONG).show();
        }
        else if (throwable instanceof HttpException && ((HttpException) throwable).code() == 422) {
            HttpException httpException = (HttpException) throwable;
            AddSourceRequestError addFeedRequestError = parseResponseBody(httpException.response(), AddSourceRequestError.class);
            // A null or empty array leaves that input without an error.
            if (addFeedRequestError.getCategoryId() != null && addFeedRequestError.getCategoryId().length > 0) {
                ((EditSourceFragment) view).mTextInputCategory.setError(TextUtils.join("\n", addFeedRequestError.getCategoryId()));
            }
            if (addFeedRequestError.getTitle() != null && addFeedRequestError.getTitle().length > 0) {
                ((EditSourceFragment) view).mTextInputName.setError(TextUtils.join("\n", addFeedRequestError.getTitle()));
            }
        }
    }

    /**
     * source is read when this is called, so the deletion still emits it after onDropView has
     * cleared the field.
     */
    public Observable<Source> fetchSource(Void v) {
        // once the stored source is deleted, emit the source held when this was called
        Source source = this.source;
        // The Integer that deleteById emits is discarded, and the captured source is emitted in
        // its place. This call needs this.source to be non-null.
        return sourceDao.deleteById(source.getId())
                .flatMap(integer -> Observable.just(source));
    }

    /**
     * Only prints the stack trace and leaves the view unchanged.
     */
    public final void logError(Throwable throwable) {
        throwable.printStackTrace();
    }

    @Override
    public void onDropView() {
        // After this, onSave stores a null source, while a fetchSource that was already called
        // still emits the reference it captured.
        this.source = null;
    }
}
