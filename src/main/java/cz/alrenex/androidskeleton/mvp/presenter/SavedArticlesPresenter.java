/*
 * Presents the user's saved-article list. A database stream of saved articles feeds the held list,
 * and pages fetched from the API are written into that database, so new pages reach the screen
 * through the stream rather than directly. updateView pushes the held list into the fragment's
 * adapter and sets the clear-all item, progress and empty states; it runs after each change and
 * whenever a view attaches. Clearing empties the list locally first, then asks the server and the
 * local table to clear, and restores the list from removedArticles if that fails.
 */
package cz.alrenex.androidskeleton.mvp.presenter;

import android.os.Bundle;
import android.view.MenuItem;

import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.App;
import cz.alrenex.androidskeleton.db.dao.ArticleDao;
import cz.alrenex.androidskeleton.di.DaggerAppComponent;
import cz.alrenex.androidskeleton.domain.model.article.Article;
import cz.alrenex.androidskeleton.interactor.ApiInteractorImpl;
import cz.alrenex.androidskeleton.interactor.IApiInteractor;
import cz.alrenex.androidskeleton.mvp.presenter.base.BaseRxPresenter;
import cz.alrenex.androidskeleton.mvp.view.ISavedArticlesView;
import cz.alrenex.androidskeleton.tracking.FirebaseAnalyticsHelper;
import cz.alrenex.androidskeleton.ui.adapter.SavedArticlesAdapter;
import cz.alrenex.androidskeleton.ui.fragment.SavedArticlesFragment;
import cz.alrenex.androidskeleton.utils.ArrayUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SavedArticlesPresenter extends BaseRxPresenter<ISavedArticlesView> {

    /**
     * Page index to scroll to once articles have loaded; -1 means none. updateView consumes it and
     * resets it to -1.
     */
    public int pendingPosition = -1;
    /**
     * Held list from the database stream. It is null until the first emission, which updateView
     * treats as still loading. The same list object is handed to the adapter.
     */
    public List<Article> articles;
    /**
     * Copy of the list taken just before a clear, used by onClearError to put the articles back.
     */
    public ArrayList<Article> removedArticles;

    @Inject
    public IApiInteractor apiInteractor;
    @Inject
    public ArticleDao articleDao;
    @Inject
    public FirebaseAnalyticsHelper analyticsHelper;

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        ((DaggerAppComponent) App.appInstance.appComponent)
                .savedArticlesPresenterMembersInjector.injectMembers(this);

        // Injection above must run first, since articleDao is only set by the members injector.
        // Results arrive through deliverLatestCache as view-and-value pairs, and each emission
        // replaces the held list and redraws.
        articleDao.getSavedArticles()
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(deliverLatestCache())
                .subscribe(delivery -> delivery.split((view, articles) -> {
                    this.articles = articles;
                    updateView();
                }, (view, error) -> error.printStackTrace()), Throwable::printStackTrace);

        // Starts a network fetch whose results land in the database and reach the list through the
        // stream above. While articles is still null, updateView below shows the progress state.
        loadNextPage(false);
        updateView();
    }

    @Override
    public void onTakeView(ISavedArticlesView view) {
        super.onTakeView(view);
        updateView();
    }

    /**
     * Picks the page after the ones already held, at 50 articles per page, using integer division.
     * For example, 120 held articles give 1 + 120/50 = 3, and a null or empty list gives page 1.
     * The flag goes straight through as loadPage's removeArticles.
     */
    public void loadNextPage(boolean lastPage) {
        int startingPage = 1;

        if (articles != null && !articles.isEmpty()) {
            startingPage = 1 + articles.size() / 50;
        }

        loadPage(lastPage, startingPage);
    }

    /**
     * Fetches one 50-article page and stores it through saveSavedArticles. On the main thread,
     * setRefreshing then reports whether pagination stays on, and any error goes to onLoadError.
     * When removeArticles is true the DAO gets false as its second argument; otherwise it gets
     * true.
     */
    public void loadPage(boolean removeArticles, int page) {
        apiInteractor.fetchArticleQueue(50, page)
                .subscribeOn(Schedulers.computation())
                .flatMap(items -> {
                    // a page shorter than 50 items is the last one
                    if (items == null || items.size() < 50) {
                        // For a short or null page the emitted value is forced to false, so
                        // setRefreshing turns pagination off.
                        if (removeArticles) {
                            return articleDao.saveSavedArticles(items, false)
                                    .map(aVoid -> false);
                        } else {
                            return articleDao.saveSavedArticles(items, true)
                                    .map(aVoid -> false);
                        }
                    } else {
                        // For a full page the DAO's own emitted value becomes the pagination flag.
                        if (removeArticles) {
                            return articleDao.saveSavedArticles(items, false);
                        } else {
                            return articleDao.saveSavedArticles(items, true);
                        }
                    }
                })

                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::setRefreshing, this::onLoadError);

    }

    /**
     * Touches the adapter and menu, so it must run on the main thread. The view is cast to
     * SavedArticlesFragment, so any other ISavedArticlesView implementation fails here.
     */
    public final void updateView() {
        ISavedArticlesView view = getView();
        if (view == null) {
            return;
        }

        SavedArticlesFragment fragment = (SavedArticlesFragment) view;
        SavedArticlesAdapter adapter = fragment.adapter;
        adapter.articles = articles;
        adapter.notifyDataSetChanged();

        MenuItem clearAllMenuItem = fragment.clearAllMenuItem;
        // The menu item is null until the options menu exists. Clear-all shows only when the list
        // is non-empty.
        if (clearAllMenuItem != null) {
            clearAllMenuItem.setVisible(!ArrayUtils.isEmpty(articles));
        }

        // The pending jump waits until articles exist, then fires once.
        if (articles != null && pendingPosition > -1) {
            view.setPage(pendingPosition);
            pendingPosition = -1;
        }

        // Progress shows only before the first load, and the empty layout only for a loaded but
        // empty list, so the two never show together.
        view.setProgressVisible(articles == null);
        fragment.recyclerViewHelper.setEmptyVisible(
                articles != null && articles.isEmpty()
                , true);

    }

    /**
     * Re-enables pagination and stops the refresh indicator.
     */
    public final void onLoadError(Throwable t) {
        t.printStackTrace();
        ISavedArticlesView view = getView();
        if (view != null) {
            view.setPaginationEnabled(true);
            view.setRefreshing2(false);
        }
    }

    public final void setRefreshing(boolean paginationEnabled) {
        ISavedArticlesView view = getView();
        if (view != null) {
            view.setPaginationEnabled(paginationEnabled);
            view.setRefreshing2(false);
        }
    }

    /**
     * Requires articles to be non-null. The list is emptied and redrawn before the server answers.
     * The server-side clear runs first, with a token refresh on unauthorized responses, and only
     * after it succeeds is the local saved_articles table cleared. The cast ties this method to
     * ApiInteractorImpl.
     */
    public void clearSavedArticles() {
        removedArticles = new ArrayList<>();
        removedArticles.addAll(articles);
        articles.clear();
        updateView();
        ApiInteractorImpl apiInteractorImpl = (ApiInteractorImpl) apiInteractor;
        apiInteractorImpl.withCurrentUser(apiInteractorImpl.apiDescription.clearAllQueuedArticles())
                .compose(apiInteractorImpl.rxOauthManaging.refreshOnUnauthorized())
                .flatMap(aVoid -> articleDao.clearTable("saved_articles").map(deletedRows -> true))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(aVoid -> {
                    if (getView() != null) {
                        getView().showMessageRes(R.string.saved_articles_clear_success);
                    }
                }, this::onClearError);
    }

    public final void onClearError(Throwable throwable) {
        throwable.printStackTrace();
        // Restores only while the list is still empty, so articles that arrived from the database
        // stream in the meantime are not doubled by the backup.
        if (removedArticles != null && articles != null && articles.isEmpty()) {
            articles.addAll(removedArticles);
            updateView();
        }
        if (getView() != null) {
            getView().showMessageRes(R.string.saved_articles_clear_error);
        }
    }
}
