/*
 * Binds the add-source form's views to fields on the fragment and wires its two clickable views.
 * Each lookup uses Finder.findRequiredView, which fails with the given description if the id is
 * absent, and castView assigns the typed field. The save handler reads the name and URL and
 * reports a missing category through the presenter's view. Otherwise it sends an add-source
 * request through the API interactor, stores and pins the created source, and hands the result or
 * error back to the presenter on the main thread. unbind clears the five view fields.
 */
package cz.alrenex.androidskeleton.ui.fragment;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;

import app.presenter.action.AddSourceFunc;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.domain.model.FeedCategory;
import cz.alrenex.androidskeleton.domain.model.Source;
import cz.alrenex.androidskeleton.domain.request.AddSourceRequest;
import cz.alrenex.androidskeleton.interactor.ApiInteractorImpl;
import cz.alrenex.androidskeleton.interactor.IApiInteractor;
import cz.alrenex.androidskeleton.mvp.presenter.AddSourcePresenter;
import cz.alrenex.androidskeleton.mvp.view.IAddSourceView;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class AddSourceFragment$$ViewBinder<T extends AddSourceFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.input_layout_category, "field 'mTextInputCategory'");
    target.mTextInputCategory = finder.castView(view, R.id.input_layout_category, "field 'mTextInputCategory'");
    view = finder.findRequiredView(source, R.id.input_layout_name, "field 'mTextInputName'");
    target.mTextInputName = finder.castView(view, R.id.input_layout_name, "field 'mTextInputName'");
    view = finder.findRequiredView(source, R.id.input_layout_uri, "field 'mTextInputUrl'");
    target.mTextInputUrl = finder.castView(view, R.id.input_layout_uri, "field 'mTextInputUrl'");
    view = finder.findRequiredView(source, R.id.edit_url, "field 'mEditUrl'");
    target.mEditUrl = finder.castView(view, R.id.edit_url, "field 'mEditUrl'");
    view = finder.findRequiredView(source, R.id.edit_name, "field 'mEditName'");
    target.mEditName = finder.castView(view, R.id.edit_name, "field 'mEditName'");
    view = finder.findRequiredView(source, R.id.edit_category, "method 'onCategoryClicked'");
    // Debounced, so quick repeated taps do not open the category screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCategoryClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_save, "method 'onSaveClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        AddSourceFragment fragment = target;
        AddSourcePresenter presenter = fragment.getPresenter();
    
        // Both values are read once at click time, and the callbacks below capture these copies
        // rather than the live fields.
        String name = fragment.mEditName.getText().toString();
        String url = fragment.mEditUrl.getText().toString();
    
        boolean dataOk = true;
    
        // The category is the only field validated here; an empty name or URL is sent as typed.
        if (presenter.category == null) {
          presenter.observeView().subscribe(AddSourcePresenter::showEmptyCategoryError);
          dataOk = false;
        }
    
        if (dataOk) {
          presenter.observeView().subscribe((Action1<IAddSourceView>) AddSourcePresenter::resetLoading);
    
          IApiInteractor apiInteractor = presenter.apiInteractor;
          String categoryId = presenter.category.getId();
          ApiInteractorImpl interactorImpl = (ApiInteractorImpl) apiInteractor;
          // Chain order: the request is wrapped with the current user, composed with the OAuth
          // manager's refreshOnUnauthorized transformer and subscribed on the io scheduler. It is
          // then mapped to a Source by AddSourceFunc, inserted through the source DAO and pinned,
          // which yields the FeedCategory delivered on the main thread.
          interactorImpl.withCurrentUser(interactorImpl.apiDescription.addMySource(new AddSourceRequest(url, name, categoryId)))
              .compose(interactorImpl.rxOauthManaging.refreshOnUnauthorized())
              .subscribeOn(Schedulers.io())
              .map(AddSourceFunc.INSTANCE)
              .doOnNext((Action1<Source>) presenter.sourceDao::insert)
              .flatMap(presenter.pinner::pinMySource)
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe((FeedCategory category) -> {
                // Success hands over the name entered in the form together with the category
                // returned by pinning.
                presenter.onSourceCreated(name, category);
              }, throwable -> {
                // Failure reports the URL that was submitted along with the error.
                presenter.onAddSourceError(url, throwable);
              });
        }
      }
    });
  }

  /**
   * Only the view fields are cleared; click listeners already set on the views stay attached.
   */
  @Override public void unbind(T target) {
    target.mTextInputCategory = null;
    target.mTextInputName = null;
    target.mTextInputUrl = null;
    target.mEditUrl = null;
    target.mEditName = null;
  }
}
