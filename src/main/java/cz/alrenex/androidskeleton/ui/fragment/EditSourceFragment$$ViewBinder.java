/*
 * Binds the edit-source form views onto the fragment's public fields and attaches click handlers
 * for the category field and the save button. The save handler checks the name text and the
 * presenter's chosen category, marking each missing one on its input layout. Only when both pass
 * does it show progress, clear old errors and send the update. The update goes through the API
 * interactor on the io scheduler, is saved with its categories and pinned, and returns to the main
 * thread to finish or show an error. unbind nulls the four view fields.
 */
package cz.alrenex.androidskeleton.ui.fragment;

import android.text.TextUtils;
import android.view.View;

import app.presenter.action.EditSourceFunc;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.domain.model.ArticleCategory;
import cz.alrenex.androidskeleton.domain.model.FeedCategory;
import cz.alrenex.androidskeleton.domain.request.AddSourceRequest;
import cz.alrenex.androidskeleton.interactor.ApiInteractorImpl;
import cz.alrenex.androidskeleton.interactor.IApiInteractor;
import cz.alrenex.androidskeleton.mvp.presenter.EditSourcePresenter;
import cz.alrenex.androidskeleton.mvp.view.IEditSourceView;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EditSourceFragment$$ViewBinder<T extends cz.alrenex.androidskeleton.ui.fragment.EditSourceFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout, and the quoted text names the
    // member in that failure message.
    view = finder.findRequiredView(source, R.id.input_layout_category, "field 'mTextInputCategory'");
    target.mTextInputCategory = finder.castView(view, R.id.input_layout_category, "field 'mTextInputCategory'");
    view = finder.findRequiredView(source, R.id.input_layout_name, "field 'mTextInputName'");
    target.mTextInputName = finder.castView(view, R.id.input_layout_name, "field 'mTextInputName'");
    view = finder.findRequiredView(source, R.id.input_layout_uri, "field 'mTextInputUrl'");
    target.mTextInputUrl = finder.castView(view, R.id.input_layout_uri, "field 'mTextInputUrl'");
    view = finder.findRequiredView(source, R.id.edit_name, "field 'mEditName'");
    target.mEditName = finder.castView(view, R.id.edit_name, "field 'mEditName'");
    view = finder.findRequiredView(source, R.id.edit_category, "method 'onCategoryClicked'");
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap does
    // not open two pickers or send two saves.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCategoryClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_save, "method 'onSaveClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        EditSourceFragment fragment = target;
        EditSourcePresenter presenter = fragment.getPresenter();
        String name = fragment.mEditName.getText().toString();
        ArticleCategory category = presenter.articleCategory;

        // Both checks always run, so a missing name and a missing category are flagged together;
        // with neither set, both layouts get an error and no request is made.
        boolean checkResult = true;

        if (TextUtils.isEmpty(name)) {
            EditSourceFragment view = (EditSourceFragment) presenter.getView();
            String error = view.getString(R.string.error_empty_name);
            view.mTextInputName.setError(error);

            checkResult = false;
        }

        if (category == null) {
            EditSourceFragment view = (EditSourceFragment) presenter.getView();
            String error = view.getString(R.string.add_source_error_empty_category);
            view.mTextInputCategory.setError(error);

            checkResult = false;
        }

        if (checkResult) {
            // Progress is shown and earlier errors are cleared before the request starts, so
            // errors left from a failed attempt vanish once the input is valid.
            IEditSourceView view = (IEditSourceView) presenter.getView();
            view.setProgressVisible(true);
            view = (IEditSourceView) presenter.getView();
            view.clearFormErrors();

            IApiInteractor apiInteractor = presenter.apiInteractor;
            String id = presenter.source.getId();
            // Reads the category from the presenter again; it is the same value checked non-null
            // above.
            String categoryId = presenter.articleCategory.getId();
            ApiInteractorImpl impl = (ApiInteractorImpl) apiInteractor;
            // The request is wrapped for the current user and composed to refresh on an
            // unauthorized response. The network, DAO and pin steps run on io, and only the final
            // callbacks move to the main thread. There the entered name and the pinned result,
            // cast to FeedCategory, close the screen, or the throwable is shown.
            impl.withCurrentUser(impl.apiDescription.updateMySource(id, new AddSourceRequest(name, categoryId)))
                    .compose(impl.rxOauthManaging.refreshOnUnauthorized()).subscribeOn(Schedulers.io())
                    .map(EditSourceFunc.INSTANCE).flatMap(presenter.sourceDao::saveWithCategories).flatMap(presenter.pinner::pinMySource)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> presenter.finishWithResult(name, (FeedCategory) result),
                            throwable -> presenter.showError(throwable));
        }
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clears the view references so the fragment keeps none after its view is gone; the click
    // listeners stay on the views themselves.
    target.mTextInputCategory = null;
    target.mTextInputName = null;
    target.mTextInputUrl = null;
    target.mEditName = null;
  }
}
