/*
 * Backs the screen for editing the user's pinned feed tabs, a list of FeedCategory items. onCreate
 * injects dependencies and subscribes to all user categories through deliverLatestCache, and
 * setCategories pushes each list to the fragment's adapter. maybeRemoveCategory holds one pending
 * removal in pendingCategory and pendingPosition: a CATEGORY item opens an unpin dialog, while any
 * other type starts a 2-second timer and an indefinite undo snackbar. When the timer fires, or
 * when another removal begins, commitPendingRemoval unpins the item through Pinner, and user
 * sources and keyword groups are also deleted on the server and locally. onUndoClicked instead
 * puts the pending item back into the adapter.
 */
package cz.alrenex.androidskeleton.mvp.presenter;

import android.os.Bundle;
import android.support.design.widget.Snackbar;

import cz.alrenex.androidskeleton.tracking.GoogleAnalyticsHelper;
import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.App;
import cz.alrenex.androidskeleton.db.dao.KeywordGroupDao;
import cz.alrenex.androidskeleton.db.dao.SourceDao;
import cz.alrenex.androidskeleton.db.dao.TipsDisplayDao;
import cz.alrenex.androidskeleton.db.dao.UserCategoryDao;
import cz.alrenex.androidskeleton.db.dao.UserDao;
import cz.alrenex.androidskeleton.di.DaggerAppComponent;
import cz.alrenex.androidskeleton.domain.model.FeedCategory;
import cz.alrenex.androidskeleton.domain.model.Pinner;
import cz.alrenex.androidskeleton.interactor.ApiInteractorImpl;
import cz.alrenex.androidskeleton.interactor.IApiInteractor;
import cz.alrenex.androidskeleton.mvp.presenter.base.TipPresenter;
import cz.alrenex.androidskeleton.mvp.view.IEditFeedCategoriesView;
import cz.alrenex.androidskeleton.ui.adapter.EditFeedCategoriesAdapter;
import cz.alrenex.androidskeleton.ui.fragment.feed.EditFeedCategoriesFragment;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Methods reach the adapter and snackbar by casting the view to EditFeedCategoriesFragment.
 */
public class EditFeedCategoriesPresenter extends TipPresenter<IEditFeedCategoriesView> {

    @Inject
    public IApiInteractor apiInteractor;
    @Inject
    public UserCategoryDao userCategoryDao;
    @Inject
    public SourceDao sourceDao;
    @Inject
    public UserDao userDao;
    @Inject
    public KeywordGroupDao keywordGroupDao;
    @Inject
    public TipsDisplayDao tipsDisplayDao;
    /**
     * Subscription of the current 2-second undo timer; each new removal unsubscribes it before
     * scheduling its own.
     */
    public Subscription undoTimer;
    @Inject
    public Pinner pinner;


    public List<FeedCategory> categories;

    /**
     * The item taken out of the list but not yet committed, or null when nothing is pending.
     */
    public FeedCategory pendingCategory;
    /**
     * Adapter position where onUndoClicked reinserts the pending item; it is reset to -1 after a
     * commit or an undo.
     */
    public int pendingPosition;

    /**
     * Set to true after any removal observable emits, and also by setCategoryRemoved.
     */
    public boolean categoryRemoved;

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        ((DaggerAppComponent) App.appInstance.appComponent).editFeedCategoriesPresenterMembersInjector.injectMembers(this);

        // Uses deliverLatestCache to deliver the latest result; split sends the list to
        // setCategories and prints any error.
        userCategoryDao.findAllWithRelations()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(deliverLatestCache())
                .subscribe(delivery -> {
                    delivery.split((view, categories) -> setCategories(categories), (view, error) -> error.printStackTrace());
                });
    }

    public static void ignoreCategories(List<FeedCategory> categories) {

    }

    public final synchronized void setCategories(List<FeedCategory> categories) {
        this.categories = categories;
        // While a removal is pending, only the field is updated and the adapter keeps its items,
        // so the swiped item and its undo position stay aligned.
        if (pendingCategory == null && getView() != null) {
            EditFeedCategoriesAdapter adapter = ((EditFeedCategoriesFragment) getView()).adapter;
            adapter.items = this.categories;
            adapter.notifyDataSetChanged();
        }
    }



    @Override
    public void onTakeView(IEditFeedCategoriesView editFeedCategoriesView) {
        super.onTakeView(editFeedCategoriesView);
        showTipIfNotSeen("edit_user_category");

    }

    /**
     * The whole body holds the presenter's lock, which commitPendingRemoval, removePendingCategory
     * and onUndoClicked also take, because the timer callback changes the same pending state.
     */
    public void maybeRemoveCategory(int position, FeedCategory category) {
        synchronized (this) {
            // Cancels the previous timer so that it cannot commit the item being set up now.
            if (undoTimer != null && !undoTimer.isUnsubscribed()) {
                undoTimer.unsubscribe();
            }

            if (category.getType().equals("CATEGORY")) {
                // A pending non-category removal is committed and its snackbar dismissed first; a
                // pending CATEGORY item is simply replaced.
                if (pendingCategory != null && !pendingCategory.getType().equals("CATEGORY")) {
                    commitPendingRemoval();
                    if (getView() != null) {
                        ((EditFeedCategoriesFragment) getView()).snackbar.dismiss();
                    }
                }
                pendingPosition = position;
                pendingCategory = category;

                observeView().subscribe(view -> ((EditFeedCategoriesFragment) view).showUnpinDialog(category.getArticleCategory()));
            } else {
                String message = "maybeRemoveCategory " + category;
                // Any pending item is committed before the new one takes its place, so at most one
                // removal is pending at a time.
                if (pendingPosition > -1 && pendingCategory != null) {
                    commitPendingRemoval();
                    if (getView() != null) {
                        ((EditFeedCategoriesFragment) getView()).snackbar.dismiss();
                    }
                }
                pendingPosition = position;
                pendingCategory = category;
                // After 2 seconds with no newer removal, the pending item is committed and the
                // snackbar closed.
                undoTimer = Observable.timer(2L, TimeUnit.SECONDS).subscribe(tick -> {
                    commitPendingRemoval();
                    if (getView() != null) {
                        ((EditFeedCategoriesFragment) getView()).snackbar.dismiss();
                    }
                });
                // indefinite snackbar offering to undo the removal
                EditFeedCategoriesFragment fragment = (EditFeedCategoriesFragment) getView();
                // LENGTH_INDEFINITE keeps the snackbar visible until the timer, a newer removal or
                // the undo action dismisses it.
                fragment.snackbar = Snackbar.make(fragment.getView(), R.string.edit_feed_undo_message, Snackbar.LENGTH_INDEFINITE);
                fragment.snackbar.setAction(fragment.getString(R.string.edit_feed_undo_btn), clickedView -> fragment.onDismissClick(clickedView));
                fragment.snackbar.show();
            }
        }
    }

    /**
     * Commits with confirm true, which only the CATEGORY case passes on to Pinner.
     */
    public synchronized void commitPendingRemoval() {
        removePendingCategory(true);
    }

    public synchronized void removePendingCategory(boolean confirm) {
        String message = "delete item " + pendingCategory;
        // With nothing pending it returns before the analytics event, so no event is sent.
        if (pendingCategory == null) {
            return;
        }
        // Sends an analytics event with category "General" for each committed removal.
        GoogleAnalyticsHelper.sendEvent("General", "Odepnuti zalozky z editace");

        FeedCategory category = pendingCategory;

        Observable observable = null;

        // An unrecognised type leaves observable null, so nothing is unpinned but the pending
        // state is still cleared below.
        switch (category.getType()) {
            case "SOURCE":
                observable = pinner.unpinSource(category.getSource());
                break;
            case "CATEGORY":
                observable = pinner.unpinCategory(category.getArticleCategory(), confirm);
                break;
            case "REGION":
                observable = pinner.unpinRegion(category.getRegion());
                break;
            case "USER_SOURCE":
                // Each step runs only after the previous one emits: unpin, then remove the source
                // on the server, then delete it by id from SourceDao.
                observable = pinner.unpinUserSource(category.getSource()).flatMap(unpinSource -> {
                    return apiInteractor.removeSource(category.getUserSourceId()).flatMap(removeResult -> {
                        // delete from local dao
                        return sourceDao.deleteById(category.getUserSourceId());
                    });
                });
                break;
            case "KEYWORDS":
                // Casts to ApiInteractorImpl to call deleteKeywordGroup directly, wraps the call
                // with the current user and refreshOnUnauthorized, and then deletes the group
                // locally.
                observable = pinner.unpinKeywordGroup(category.getKeywordGroup()).flatMap(done -> {
                    ApiInteractorImpl impl = (ApiInteractorImpl) apiInteractor;
                    return impl.withCurrentUser(impl.apiDescription.deleteKeywordGroup(category.getKeywordGroupId()))
                            .compose(impl.rxOauthManaging.refreshOnUnauthorized())
                            .flatMap(resp -> {
                                // delete from local dao
                                return keywordGroupDao.deleteGroup(category.getKeywordGroupId());
                            });
                });
                break;
        }

        // The removal runs on the io scheduler, and its success only sets categoryRemoved;
        // failures are printed.
        if (observable != null) {
            observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(o -> {
                categoryRemoved = true;
            }, (Action1<Throwable>) Throwable::printStackTrace);
        }
        // Pending state is cleared straight away, before the removal finishes, so a failed removal
        // is not restored to the list.
        pendingPosition = -1;
        pendingCategory = null;
    }

    public void setCategoryRemoved(Boolean result) {
        categoryRemoved = true;
    }

    /**
     * The undo timer is left running; when it fires, removePendingCategory finds nothing pending
     * and returns.
     */
    public synchronized void onUndoClicked() {
        String message = "onUndoClicked " + pendingCategory;
        FeedCategory category = pendingCategory;
        if (category == null) {
            return;
        }
        ((EditFeedCategoriesFragment) getView()).adapter.restoreItem(pendingPosition, category);
        pendingPosition = -1;
        pendingCategory = null;
    }
}
