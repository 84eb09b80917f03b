/*
 * Drives a screen that edits a keyword group in one of two modes. A new group is built from a
 * single keyword, and an existing feed category is edited in place. The static helpers build the
 * argument bundle, and onRestoreState reads it back to pick the mode. onTakeView copies the
 * group's title and keywords into the fragment. saveCategory builds the update request, and
 * finishWithResult, showError and showKeywords are the callbacks that report its outcome or
 * suggestions back to the view. Dependencies are injected in onCreate through the application
 * component, so they are null before that call.
 */
package cz.alrenex.androidskeleton.mvp.presenter;

import app.util.common.LogUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import cz.alrenex.androidskeleton.tracking.GoogleAnalyticsHelper;
import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.App;
import cz.alrenex.androidskeleton.db.dao.KeywordGroupDao;
import cz.alrenex.androidskeleton.db.dao.UserCategoryDao;
import cz.alrenex.androidskeleton.di.DaggerAppComponent;
import cz.alrenex.androidskeleton.domain.model.FeedCategory;
import cz.alrenex.androidskeleton.domain.model.KeywordGroup;
import cz.alrenex.androidskeleton.domain.model.Pinner;
import cz.alrenex.androidskeleton.interactor.ApiInteractorImpl;
import cz.alrenex.androidskeleton.interactor.IApiInteractor;
import cz.alrenex.androidskeleton.mvp.presenter.base.BaseRxPresenter;
import cz.alrenex.androidskeleton.mvp.view.IEditKeywordTabFragment;
import cz.alrenex.androidskeleton.ui.fragment.EditKeywordTabFragment;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;

public class EditKeywordTabPresenter extends BaseRxPresenter<IEditKeywordTabFragment> {
    @Inject
    public IApiInteractor apiInteractor;
    @Inject
    public KeywordGroupDao keywordGroupDao;
    @Inject
    public Pinner pinner;
    @Inject
    public UserCategoryDao userCategoryDao;

    /**
     * Set only when a category bundle is restored, and null in the new-keyword mode.
     */
    public FeedCategory category;

    /**
     * True only in the category mode, which is chosen by onRestoreState.
     */
    public boolean editing = false;
    public KeywordGroup keywordGroup;
    public String keyword;

    /**
     * The keys "keyword" and "keyword_category" used by these helpers must match the ones
     * onRestoreState reads.
     */
    public static Bundle createKeywordArgs(String keyword) {
        return LogUtils.createStringBundle("keyword", keyword);
    }

    public static Bundle createCategoryArgs(FeedCategory keywordCategory) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("keyword_category", keywordCategory);
        return bundle;
    }

    @Override
    public void onCreate(Bundle savedState) {
        // The base presenter is set up first, and only then are the injected fields filled.
        super.onCreate(savedState);
        ((DaggerAppComponent) App.appInstance.appComponent).editKeywordTabPresenterMembersInjector.injectMembers(this);
    }

    @Override
    public void onRestoreState(Bundle bundle) {
        // With a bundle from createKeywordArgs("news"), there is no category, so the new-keyword
        // branch runs. It builds a group holding just "news" and leaves editing false.
        FeedCategory feedCategory = bundle.getParcelable("keyword_category");
        if (feedCategory == null) {
            keyword = bundle.getString("keyword");
            keywordGroup = new KeywordGroup();
            keywordGroup.addKeyword(keyword);
        } else {
            category = feedCategory;
            keywordGroup = feedCategory.getKeywordGroup();
            editing = true;
        }

    }

    @Override
    public void onTakeView(IEditKeywordTabFragment iEditKeywordTabFragment) {
        super.onTakeView(iEditKeywordTabFragment);
        // The view can be null even after super.onTakeView, so every field access is guarded.
        if (getView() != null) {
            KeywordGroup group = keywordGroup;
            EditKeywordTabFragment fragment = (EditKeywordTabFragment) getView();
            fragment.mEditName.setText(group.getTitle());
            // Old labels are cleared first, so that attaching the view a second time does not add
            // each keyword twice.
            fragment.mKeywordsLayout.removeAllLabels();
            for (String word : group.getKeywords()) {
                fragment.mKeywordsLayout.addLabel(word);
            }
        }
    }

    /**
     * Sends the stored category, under its own id, through updateUserCategory inside
     * withCurrentUser. It then retries through refreshOnUnauthorized when authorisation fails.
     * This needs the category mode, since category is null otherwise, and it needs apiInteractor
     * to be an ApiInteractorImpl.
     */
    public Observable<FeedCategory> saveCategory(KeywordGroup keywordGroup) {
        ApiInteractorImpl interactor = (ApiInteractorImpl) apiInteractor;
        return interactor.withCurrentUser(interactor.apiDescription.updateUserCategory(category, category.getId()))
                .compose(interactor.rxOauthManaging.refreshOnUnauthorized());
    }

    /**
     * The analytics event is always sent. The result is only set when a view is attached: progress
     * is hidden, RESULT_OK goes to the host activity, and back navigation is triggered so the
     * caller receives that result.
     */
    public final void finishWithResult(FeedCategory keywordGroup) {
        GoogleAnalyticsHelper.sendEvent("General", "Pripnuti klicovych slov");
        if (getView() != null) {
            getView().setProgressVisible(false);
            Fragment fragment = (EditKeywordTabFragment) getView();
            fragment.getActivity().setResult(Activity.RESULT_OK, new Intent());
            fragment.getActivity().onBackPressed();
        }
    }

    /**
     * The stack trace is always printed, but the progress bar and the error message change only
     * while a view is attached.
     */
    public final void showError(Throwable throwable) {
        throwable.printStackTrace();
        if (getView() != null) {
            getView().setProgressVisible(false);
            getView().showMessageRes(R.string.edit_tab_error);
        }
    }

    /**
     * Suggestions that arrive while no view is attached are dropped.
     */
    public final void showKeywords(List<String> keywords) {
        if (getView() != null) {
            ((EditKeywordTabFragment) getView()).showSuggestions(keywords);
        }
    }
}
