/*
 * Presents the user's own sources in a list and removes a selected source. onCreate injects the
 * dependencies and subscribes to the user's sources. Each result is stored in sources and
 * refreshSources is called. onTakeView also calls refreshSources, so a newly attached view gets
 * the stored list. Removal reads selectedSource, which the caller must set beforehand.
 */
package cz.alrenex.androidskeleton.mvp.presenter.sources;

import android.os.Bundle;

import cz.alrenex.androidskeleton.App;
import cz.alrenex.androidskeleton.db.dao.SourceDao;
import cz.alrenex.androidskeleton.db.dao.UserCategoryDao;
import cz.alrenex.androidskeleton.di.DaggerAppComponent;
import cz.alrenex.androidskeleton.domain.model.Pinner;
import cz.alrenex.androidskeleton.domain.model.Source;
import cz.alrenex.androidskeleton.interactor.IApiInteractor;
import cz.alrenex.androidskeleton.mvp.presenter.base.BaseRxPresenter;
import cz.alrenex.androidskeleton.mvp.view.sources.IMySourcesView;
import cz.alrenex.androidskeleton.ui.adapter.MySourcesAdapter;
import cz.alrenex.androidskeleton.ui.fragment.sources.MySourcesFragment;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MySourcesPresenter extends BaseRxPresenter<IMySourcesView> {

    @Inject
    public SourceDao sourceDao;

    @Inject
    public UserCategoryDao userCategoryDao;

    @Inject
    public IApiInteractor apiInteractor;

    @Inject
    public Pinner pinner;

    /**
     * Latest list of the user's sources; null until the database first delivers.
     */
    public List<Source> sources;
    /**
     * Index and item the user picked; unpinSource resets them to -1 and null once the picked
     * source has been removed.
     */
    public int selectedPosition;
    public Source selectedSource;

    @Override
    public void onTakeView(IMySourcesView mView) {
        super.onTakeView(mView);
        refreshSources();
    }

    /**
     * Does nothing without a view or before the first load. Otherwise it replaces the adapter's
     * items with the stored list, notifies the adapter, and shows the empty state when the list
     * has no entries. The view must be a MySourcesFragment.
     */
    public final void refreshSources() {
        if(getView() == null) return;

        if(sources != null){
            MySourcesAdapter mySourcesAdapter = ((MySourcesFragment) getView()).adapter;
                mySourcesAdapter.items = sources;
                mySourcesAdapter.notifyDataSetChanged();
                ((MySourcesFragment) getView()).recyclerViewHelper.setEmptyVisible(sources.isEmpty(), true);
        }
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        ((DaggerAppComponent)App.appInstance.appComponent).inject(this);

        // Results arrive on the main thread through deliverLatestCache and split. The first lambda
        // ignores its view argument, because refreshSources reads getView itself.
        sourceDao.getMySources()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(deliverLatestCache())
                .subscribe(delivery -> delivery.split((mView, data)-> {
                    this.sources = data;
                    refreshSources();
                }, (dao, throwable) -> {
                    throwable.printStackTrace();
                }), Throwable::printStackTrace);

    }

    /**
     * Needs selectedSource set. The server
     * removal, local delete and unpin run one after another, each starting only after the previous
     * one emits. There is no observeOn, so the callback is not moved to the main thread.
     */
    public void unpinSource() {
        // Read once, so a later swipe that selects another source does not change what is removed.
        final Source removed = selectedSource;
        apiInteractor.removeSource(removed.getId())
                .subscribeOn(Schedulers.io())
                .flatMap(aVoid -> sourceDao.deleteById(removed.getId())
                        .flatMap(count -> Observable.just(removed))
                )
                .flatMap(pinner::unpinUserSource)
                .subscribe(source -> {
                    // Identity check: the selection is cleared only if it still points at the
                    // removed source.
                    if (selectedSource == removed) {
                        selectedSource = null;
                        selectedPosition = -1;
                    }
                }, this::printError);
    }

    /**
     * Error consumer for unpinSource; it only prints the stack trace.
     */
    public final void printError(Throwable throwable) {
        throwable.printStackTrace();
    }
}
