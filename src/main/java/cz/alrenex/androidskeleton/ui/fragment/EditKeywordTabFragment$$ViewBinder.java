/*
 * Binds EditKeywordTabFragment's fields to its layout and holds the logic of its two buttons. The
 * save button checks that the name is filled and that the group has at least one keyword. It then
 * shows progress and sends the presenter's keyword group to the server: as an update when the
 * presenter is editing, as a creation otherwise. Both paths store results locally and end in
 * finishWithResult or showError on the main thread. The add button moves the typed keyword into
 * the label list and into the group.
 */
package cz.alrenex.androidskeleton.ui.fragment;

import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.domain.model.FeedCategory;
import cz.alrenex.androidskeleton.domain.model.KeywordGroup;
import cz.alrenex.androidskeleton.interactor.ApiInteractorImpl;
import cz.alrenex.androidskeleton.mvp.presenter.EditKeywordTabPresenter;
import cz.alrenex.androidskeleton.mvp.view.IEditKeywordTabFragment;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class EditKeywordTabFragment$$ViewBinder<T extends EditKeywordTabFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_add_keywords, "field 'mEditKeywords'");
    target.mEditKeywords = finder.castView(view, R.id.edit_add_keywords, "field 'mEditKeywords'");
    view = finder.findRequiredView(source, R.id.edit_name, "field 'mEditName'");
    target.mEditName = finder.castView(view, R.id.edit_name, "field 'mEditName'");
    view = finder.findRequiredView(source, R.id.input_layout_name, "field 'mNameLayout'");
    target.mNameLayout = finder.castView(view, R.id.input_layout_name, "field 'mNameLayout'");
    view = finder.findRequiredView(source, R.id.layout_keywords, "field 'mKeywordsLayout'");
    target.mKeywordsLayout = finder.castView(view, R.id.layout_keywords, "field 'mKeywordsLayout'");
    view = finder.findRequiredView(source, R.id.txt_keywords_title, "field 'mKeywordsTitle'");
    target.mKeywordsTitle = finder.castView(view, R.id.txt_keywords_title, "field 'mKeywordsTitle'");
    view = finder.findRequiredView(source, R.id.btn_tab_save, "field 'mSaveButton' and method 'onSaveClick'");
    target.mSaveButton = finder.castView(view, R.id.btn_tab_save, "field 'mSaveButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        EditKeywordTabFragment fragment = target;
        // An empty name marks the name field with an error and nothing is sent; the fragment's
        // name listener clears that error on the next edit.
        if (TextUtils.isEmpty(fragment.mEditName.getText())) {
          fragment.mNameLayout.setError(fragment.getString(R.string.edit_tab_name_error));
        } else {
          EditKeywordTabPresenter presenter = fragment.getPresenter();
          // The keyword list is checked only after the name passes, so an empty name is reported
          // first even when the list is also empty.
          if (presenter.keywordGroup.getKeywords().isEmpty()) {
            ((IEditKeywordTabFragment) presenter.getView()).showMessageRes(R.string.edit_tab_no_words_error);
          } else {
            ((IEditKeywordTabFragment) presenter.getView()).setProgressVisible(true);
            // Progress is shown before either request. presenter.editing decides between updating
            // the existing group by its id and creating a new one.
            if (presenter.editing) {
              ApiInteractorImpl apiInteractor = (ApiInteractorImpl) presenter.apiInteractor;
              KeywordGroup keywordGroup = presenter.keywordGroup;
              // Update path: the call runs on an io thread and the returned group is written
              // through keywordGroupDao. presenter.saveCategory turns it into a FeedCategory,
              // which userCategoryDao stores, and finishWithResult receives the category on the
              // main thread. Any failure along the chain goes to showError instead.
              apiInteractor.withCurrentUser(apiInteractor.apiDescription.updateKeywordGroup(keywordGroup.getId(), keywordGroup))
                  .compose(apiInteractor.rxOauthManaging.refreshOnUnauthorized())
                  .subscribeOn(Schedulers.io())
                  .doOnNext((Action1<KeywordGroup>) presenter.keywordGroupDao::insert)
                  .flatMap(group -> presenter.saveCategory(group))
                  .doOnNext((Action1<FeedCategory>) presenter.userCategoryDao::insert)
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(category -> presenter.finishWithResult((FeedCategory) category),
                      error -> presenter.showError(error));
            } else {
              ApiInteractorImpl apiInteractor = (ApiInteractorImpl) presenter.apiInteractor;
              KeywordGroup keywordGroup = presenter.keywordGroup;
              // Create path: the new group is stored the same way, then pinner.pinKeywordGroup
              // supplies the category passed to finishWithResult. No userCategoryDao insert
              // happens on this path.
              apiInteractor.withCurrentUser(apiInteractor.apiDescription.createKeywordGroup(keywordGroup))
                  .compose(apiInteractor.rxOauthManaging.refreshOnUnauthorized())
                  .subscribeOn(Schedulers.io())
                  .doOnNext((Action1<KeywordGroup>) presenter.keywordGroupDao::insert)
                  .flatMap(presenter.pinner::pinKeywordGroup)
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(category -> presenter.finishWithResult((FeedCategory) category),
                      error -> presenter.showError(error));
            }
          }
        }
      }
    });
    view = finder.findRequiredView(source, R.id.btn_add_keyword, "field 'mAddKeywordButton' and method 'onAddKeywordClick'");
    target.mAddKeywordButton = finder.castView(view, R.id.btn_add_keyword, "field 'mAddKeywordButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        EditKeywordTabFragment fragment = target;
        String keyword = fragment.mEditKeywords.getText().toString();
        // Duplicates are skipped by equals, so "Cat" and "cat" are both added. The label and the
        // group entry are added together, so the two stay in step.
        if (!fragment.getPresenter().keywordGroup.getKeywords().contains(keyword)) {
          fragment.mKeywordsLayout.addLabel(keyword);
          fragment.getPresenter().keywordGroup.addKeyword(keyword);
        }
        // Clearing the field makes the fragment's debounced keyword listener see empty text, which
        // disables the add button again.
        fragment.mEditKeywords.setText("");
      }
    });
    view = finder.findRequiredView(source, android.R.id.content, "field 'mContent'");
    // mContent is declared as a plain View, so no cast is needed.
    target.mContent = view;
    view = finder.findRequiredView(source, android.R.id.progress, "field 'mProgress'");
    target.mProgress = finder.castView(view, android.R.id.progress, "field 'mProgress'");
  }

  /**
   * Clears every bound field; the click listeners set in bind stay attached to the old views.
   */
  @Override public void unbind(T target) {
    target.mEditKeywords = null;
    target.mEditName = null;
    target.mNameLayout = null;
    target.mKeywordsLayout = null;
    target.mKeywordsTitle = null;
    target.mSaveButton = null;
    target.mAddKeywordButton = null;
    target.mContent = null;
    target.mProgress = null;
  }
}
