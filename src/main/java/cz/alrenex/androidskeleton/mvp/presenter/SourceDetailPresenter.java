/*
 * Drives the detail screen of a single news source and binds the Source, its stored articles and
 * the feed built from them to a SourceDetailFragment. loadSource reads the parceled Source from a
 * bundle, replaces it with the database copy when one exists, and watches the articles stored
 * under this screen's key, rebuilding feedItems on each emission. loadArticles fetches one page of
 * 10 from the API, writes it through the article DAO, and then finishLoading or onLoadError resets
 * the loading flag, pagination and refresh indicator. updateView is the one place that pushes
 * source, feed, pending scroll, empty state and progress into the view. The follow and pin
 * callbacks update the source flags and menus and post snack messages.
 */
package cz.alrenex.androidskeleton.mvp.presenter;

import android.app.Application;
import android.os.Bundle;

import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.App;
import cz.alrenex.androidskeleton.db.dao.ArticleDao;
import cz.alrenex.androidskeleton.db.dao.SourceDao;
import cz.alrenex.androidskeleton.db.dao.UserCategoryDao;
import cz.alrenex.androidskeleton.db.dao.UserDao;
import cz.alrenex.androidskeleton.db.dao.favorites.SourceFavoriteDao;
import cz.alrenex.androidskeleton.di.DaggerAppComponent;
import cz.alrenex.androidskeleton.domain.event.ShowSnackEvent;
import cz.alrenex.androidskeleton.domain.model.FeedCategory;
import cz.alrenex.androidskeleton.domain.model.Pinner;
import cz.alrenex.androidskeleton.domain.model.Source;
import cz.alrenex.androidskeleton.domain.model.article.Article;
import cz.alrenex.androidskeleton.domain.model.feed.FeedItems;
import cz.alrenex.androidskeleton.interactor.ApiInteractorImpl;
import cz.alrenex.androidskeleton.interactor.IApiInteractor;
import cz.alrenex.androidskeleton.interactor.SPInteractor;
import cz.alrenex.androidskeleton.mvp.presenter.base.BaseRxPresenter;
import cz.alrenex.androidskeleton.mvp.view.ISourceDetailView;
import cz.alrenex.androidskeleton.ui.adapter.SourceDetailAdapter;
import cz.alrenex.androidskeleton.ui.fragment.sources.SourceDetailFragment;
import cz.alrenex.androidskeleton.utils.FavoriteType;
import cz.alrenex.androidskeleton.utils.FavoriteUtils;
import cz.alrenex.androidskeleton.utils.FeedUtils;
import cz.alrenex.androidskeleton.utils.UiUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import nucleus.presenter.delivery.Delivery;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Action2;
import rx.functions.Func1;
import rx.internal.util.ScalarSynchronousObservable;
import rx.schedulers.Schedulers;

public class SourceDetailPresenter extends BaseRxPresenter {

    /**
     * createArguments, onSave and loadSource all use this one key, so arguments and saved state
     * are read the same way.
     */
    private static final String ARG_SOURCE = "arg_source";

    @Inject
    public IApiInteractor apiInteractor;

    @Inject
    public SPInteractor spInteractor;

    @Inject
    public Application application;

    @Inject
    public ArticleDao articleDao;

    @Inject
    public SourceDao sourceDao;

    @Inject
    public SourceFavoriteDao sourceFavoriteDao;

    @Inject
    public UserDao userDao;

    @Inject
    public UserCategoryDao userCategoryDao;

    @Inject
    public Pinner pinner;

    /**
     * Null until loadSource runs. getScreenKey, loadArticles and the follow and pin methods
     * dereference it, so they need loadSource to have run first.
     */
    public Source source;
    public List<Article> articles;
    public FeedItems feedItems;
    /**
     * -1 means no pending scroll. updateView applies a pending position once and then resets it to
     * -1.
     */
    public int scrollPosition = -1;
    /**
     * Set in loadArticles and cleared in finishLoading or onLoadError. While it is true, the empty
     * placeholder stays hidden.
     */
    public boolean loading;

    /**
     * Set in onTakeView from UiUtils.getOrientation and passed to FeedUtils.constructFeed2 each
     * time the feed is rebuilt.
     */
    public int screenWidth;


    public static Bundle createArguments(Source source) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_SOURCE, source);
        return args;
    }

    @Override
    public void onTakeView(Object o) {
        ISourceDetailView view = (ISourceDetailView) o;
        super.onTakeView(view);

        // Recomputed on every view attach, so after a rotation the next feed rebuild uses the new
        // value.
        screenWidth = UiUtils.getOrientation(application);

        updateView();
    }

    @Override
    public void onSave(Bundle state) {
        super.onSave(state);
        // Saves the current source, which may already be the database copy, so loadSource can read
        // it back under the same key.
        state.putParcelable(ARG_SOURCE, source);
    }

    @Override
    public void onRestoreState(Bundle state) {
        // Order matters: loadSource must set source before loadArticles uses its resource ID and
        // screen key. updateView then shows whatever is already cached.
        loadSource(state);
        loadArticles(false, 1);
        updateView();
    }

    public final void loadSource(Bundle state) {
        // If the bundle has no source under this key, source is null and the next statement
        // throws.
        source = state.getParcelable(ARG_SOURCE);

        Observable sourceObservable = sourceDao.findByResourceId(source.getResourceId())
                .flatMap((Source sourceFromDb) -> sourceFromDb == null ? Observable.just(source) : Observable.just(sourceFromDb))
                .doOnNext((Action1<Source>) source -> this.source = source)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(deliverLatestCache())
                .doOnNext((Action1<Delivery>) sourceDelivery -> {
                    String message = "loadSourceFromDB: " + sourceDelivery;
                });
        Action2 onSource = (Action2<SourceDetailFragment, Source>) SourceDetailFragment::bindSource;
        Action2 onSourceError = (Action2<ISourceDetailView, Throwable>) (view, throwable) -> throwable.printStackTrace();
        // split sends each delivery either to bindSource with the source or to the error action,
        // which only prints.
        sourceObservable.subscribe(split(onSource, onSourceError));

        // Watches the articles stored under this screen's key. The feed is rebuilt on a
        // computation thread, and only the result is handed to the main thread.
        Subscription subscription = articleDao.getArticlesForSource(getScreenKey())
                .subscribeOn(Schedulers.computation())
                .doOnNext((Action1<List<Article>>) articles -> {
                    this.articles = articles;
                    // The previous feedItems is passed back in together with the new article list
                    // each time.
                    feedItems = FeedUtils.constructFeed2(feedItems, articles, null, null, screenWidth, null, false);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::articlesLoadedFromDb, (Action1<Throwable>) Throwable::printStackTrace);
        // Registered with add, so the presenter holds it together with its other subscriptions.
        add(subscription);
    }

    public String getScreenKey() {
        // For example, source id 42 gives "screen_source_detail_42". Reads and writes of this
        // source's articles use the same key.
        return "screen_source_detail_" + source.getId();
    }

    public final void updateView() {
        // With no view attached nothing is pushed; the fields keep the state until onTakeView
        // calls this again.
        if (getView() == null)
            return;

        if (source != null)
            ((SourceDetailFragment) getView()).bindSource(source);

        if (feedItems != null) {
            SourceDetailAdapter adapter = ((SourceDetailFragment) getView()).adapter;
            adapter.feedItems = feedItems.mItems;
            adapter.notifyDataSetChanged();
            // A pending scroll is applied only once the feed exists, and then it is cleared so it
            // won't repeat.
            if (scrollPosition > -1) {
                ((ISourceDetailView) getView()).setPage(scrollPosition);
                scrollPosition = -1;
            }
        }

        ((SourceDetailFragment) getView()).recyclerViewHelper.setEmptyVisible(!loading && articles != null && articles.isEmpty(), true);
        ((ISourceDetailView) getView()).setProgressVisible(articles == null);
    }

    public void onPinError(Throwable throwable) {
        String name = source.getName();
        throwable.printStackTrace();
        // Formats the resource string with the source name and publishes the snack event on the
        // app-wide bus.
        App.appInstance.rxBus.eventSubject.onNext(new ShowSnackEvent(String.format(application.getString(R.string.source_pin_error), name)));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((DaggerAppComponent) App.appInstance.appComponent).sourceDetailPresenterMembersInjector.injectMembers(this);

        // Without saved state nothing is loaded here, and source stays null until onRestoreState
        // supplies it.
        if (savedInstanceState != null) {
            loadSource(savedInstanceState);
        }
    }

    public final void onLoadError(Throwable throwable) {
        loading = false;
        // observeView emits the view when one is attached, so the empty state also reaches a view
        // that attaches after the error.
        observeView().subscribe(view -> ((SourceDetailFragment) view).recyclerViewHelper.setEmptyVisible(!loading && articles != null && articles.isEmpty(), true));
        throwable.printStackTrace();
        // Pagination is turned back on after an error so another page can be requested.
        if (getView() != null) {
            ((ISourceDetailView) getView()).setPaginationEnabled(true);
            ((ISourceDetailView) getView()).setRefreshing2(false);
        }
    }

    public void onUnpinError(Throwable throwable) {
        String name = source.getName();
        throwable.printStackTrace();
        App.appInstance.rxBus.eventSubject.onNext(new ShowSnackEvent(String.format(application.getString(R.string.source_unpin_error), name)));
    }

    public final void updateFavorite(boolean favorite) {
        // The model flag is always updated; the menu is updated only if a view is attached.
        source.setFavorite(favorite);
        if (getView() != null)
            ((SourceDetailFragment) getView()).updateFavoriteMenu(favorite);
    }

    public final void updatePinned(boolean pinned) {
        source.setPinned(pinned);
        if (getView() != null)
            ((SourceDetailFragment) getView()).updatePinMenu(pinned);
    }

    public void loadPage(int page) {
        // Pages start at 1, and only page 1 of a normal load gets the initial delay.
        loadArticles(false, page);
    }

    public void loadArticles(boolean newPublished, int page) {
        loading = true;
        // Calling updateView with loading set to true hides the empty placeholder while the fetch
        // runs.
        updateView();

        // the first page of a normal load waits 200 ms before fetching
        Observable ready = (newPublished || page != 1) ? Observable.just(null) : Observable.timer(200L, TimeUnit.MILLISECONDS).map(SourceDetailPresenter::toNull);

        spInteractor.getCountries();

        // 10 is the page size and matches the full-page threshold checked below.
        ready.flatMap((Func1<Void, Observable>) ignored -> ((ApiInteractorImpl) apiInteractor).fetchArticlesForResource(source.getResourceId(), 10, page))
                .subscribeOn(Schedulers.computation())
                .flatMap((Func1<List<Article>, Observable>) articles -> {
                    // For a full page of 10, the DAO's own result goes on to finishLoading and
                    // becomes the pagination flag. A null list takes the short-page branch and is
                    // passed to the DAO as null.
                    if (articles != null && articles.size() >= 10) {
                        if (newPublished) {
                            // newPublished updates the stored articles, while a normal load
                            // replaces them.
                            return articleDao.updateArticles(getScreenKey(), articles);
                        }
                        return articleDao.replaceArticles(getScreenKey(), articles);
                    }
                    // a page shorter than 10 articles finishes loading with false
                    if (newPublished) {
                        return articleDao.updateArticles(getScreenKey(), articles).map(saved -> false);
                    }
                    return articleDao.replaceArticles(getScreenKey(), articles).map(saved -> false);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Action1<Boolean>) this::finishLoading, (Action1<Throwable>) this::onLoadError);
    }

    public void follow(boolean showSnack) {
        // The favorite flag is set only after addFavorite emits. A failure is printed and leaves
        // the flag unchanged.
        FavoriteUtils.addFavorite(source, sourceFavoriteDao, userDao, apiInteractor, FavoriteType.SOURCE)
                .subscribe(toIgnore -> {
                    source.setFavorite(true);
                    if (showSnack) {
                        showMessage(String.format(application.getString(R.string.source_follow), source.getName()));
                    }
                }, (Action1<Throwable>) Throwable::printStackTrace);
    }

    public void unfollow(boolean showSnack, String reason) {
        // Changes only the local flag and the message; this method calls no DAO or API.
        source.setFavorite(false);
        if (showSnack) {
            showMessage(String.format(application.getString(R.string.source_unfollow), source.getName()));
        }
    }

    public void onPinSuccess(FeedCategory category) {
        String name = source.getName();
        // A successful pin marks the source as both favorite and pinned and updates both menus.
        updateFavorite(true);
        updatePinned(true);
        showMessage(String.format(application.getString(R.string.source_pin_success), name));
    }

    public void onUnpinSuccess(Object result) {
        String name = source.getName();
        updateFavorite(false);
        updatePinned(false);
        showMessage(String.format(application.getString(R.string.source_unpin_success), name));
    }

    /**
     * Runs on the main thread after the database stream has already rebuilt feedItems, so
     * updateView shows the new feed.
     */
    public final void articlesLoadedFromDb(List<Article> articles) {
        String message = "articlesLoadedFromDb() called with: " + "articles = [" + articles + "]";
        this.articles = articles;
        updateView();
    }

    public final void finishLoading(boolean keepRefreshing) {
        loading = false;
        // Uses the same empty-state rule as updateView, now with loading cleared.
        observeView().subscribe(view -> ((SourceDetailFragment) view).recyclerViewHelper.setEmptyVisible(!loading && articles != null && articles.isEmpty(), true));
        if (getView() != null) {
            ((ISourceDetailView) getView()).setPaginationEnabled(keepRefreshing);
            ((ISourceDetailView) getView()).setRefreshing2(false);
        }
    }

    /**
     * Target of the method reference in loadArticles that turns the timer's Long into Void.
     */
    public static Void toNull(Long aLong) {
        return null;
    }

    public void onCategoryChanged(FeedCategory category) {
        // A category change follows the source again without showing a snack.
        follow(false);
    }

}
