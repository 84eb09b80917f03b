/*
 * Article pager presenter that shows articles from the local database and fetches further pages
 * from the API into it. After field injection, onCreate (or onRestoreState) reads the screen name
 * and view mode and starts two subscriptions. subscribeToArticles watches either the saved
 * articles or a join of the articles table with the per-screen feed table, and subscribeToAds
 * loads ads. loadMore requests the next page through loadArticles, stores it with articleDao and
 * reports through onLoadFinished whether more pages exist. The static create*Args methods build
 * the Bundles that onCreate reads.
 */
package cz.alrenex.androidskeleton.mvp.presenter.article;

import android.os.Bundle;
import android.support.v4.util.Pair;

import com.hannesdorfmann.sqlbrite.dao.sql.select.FROM;
import com.hannesdorfmann.sqlbrite.dao.sql.select.INNER_JOIN;
import com.hannesdorfmann.sqlbrite.dao.sql.select.LEFT_OUTER_JOIN;
import com.hannesdorfmann.sqlbrite.dao.sql.select.ON;
import com.hannesdorfmann.sqlbrite.dao.sql.select.ORDER_BY;
import com.hannesdorfmann.sqlbrite.dao.sql.select.SELECT;
import com.hannesdorfmann.sqlbrite.dao.sql.select.WHERE;

import cz.alrenex.androidskeleton.App;
import cz.alrenex.androidskeleton.db.dao.ArticleDao;
import cz.alrenex.androidskeleton.di.DaggerAppComponent;
import cz.alrenex.androidskeleton.domain.model.ArticleCategory;
import cz.alrenex.androidskeleton.domain.model.article.Article;
import cz.alrenex.androidskeleton.ui.fragment.article.ArticlePagerFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.internal.util.ScalarSynchronousObservable;
import rx.schedulers.Schedulers;

/**
 * Manages displaying of articles list, obtainable using REST or data stored locally.
 */
public class DbArticlePagerPresenter extends ArticlePagerPresenter {

    /** Name of the DB table, which contains identifiers of all articles shown currently on the screen. */
    public String screenName;

    /**
     * Returned by isSimpleView. When the Bundle has no is_simple_view entry, as with
     * createListArgs and createCategoryArgs, it defaults to true.
     */
    public boolean simpleView;

    /** Whether the peek animation may still be requested on the next display of articles. */
    public boolean peekAnimPending = true;


    /**
     * Creates new {@link Bundle} needed for creating new {@link #DbArticlePagerPresenter}.
     *
     * @param simpleView    indicates, if the simple view should be used, or not
     */
    public static Bundle createSimpleArgs(String screenName, int screenType, String resourceId, int position, boolean simpleView) {
        // Builds on the base arguments and adds the two keys only this subclass reads.
        Bundle args =  ArticlePagerPresenter.createArgs(screenType, resourceId, position);

        args.putString("screen_name", screenName);
        args.putBoolean("is_simple_view", simpleView);
        return args;
    }

    @Override
    public void onSave(Bundle state) {
        super.onSave(state);
        state.putString("screen_name", screenName);
        state.putBoolean("is_simple_view", simpleView);
    }

    @Override
    public void onRestoreState(Bundle savedState) {
        super.onRestoreState(savedState);

        screenName = savedState.getString("screen_name");
        simpleView = savedState.getBoolean("is_simple_view", true);

        // Restoring starts both subscriptions, just as onCreate does when it has arguments.
        subscribeToArticles();
        subscribeToAds();
    }

    @Override
    public boolean isSimpleView() {
        return simpleView;
    }

    @Override
    public void onCreate(Bundle args) {
        super.onCreate(args);
        ((DaggerAppComponent) App.appInstance.appComponent).dbArticlePagerPresenterMembersInjector.injectMembers(this);

        // Injection has to come before this point because the subscriptions below use articleDao,
        // spInteractor and adsInteractor; it also requires appComponent to be a
        // DaggerAppComponent.
        if (args != null) {
            screenName = args.getString("screen_name");
            simpleView = args.getBoolean("is_simple_view", true);

            subscribeToArticles();
            subscribeToAds();
        }
    }

    @Override
    public void loadMore() {
        loading = true;
        // getView() is not null-checked here, so loadMore must only be called while a view is
        // attached.
        getView().setProgressVisible(true);

        // The page is fetched on the computation scheduler, and the outcome reaches onLoadFinished
        // or onLoadError on the main thread.
        loadArticles()
                .subscribeOn(Schedulers.computation())
                .flatMap(articles -> {
                    if (articles != null) {
                        int count = articles.size();
                        // Example: after one full page loadedCount goes from 10 to 20, so the next
                        // getPage returns 3.
                        loadedCount += count;
                    }
                    // A full page passes the DAO result on to onLoadFinished. A short page maps to
                    // false, which disables pagination and ends the list.
                    if (articles != null && articles.size() >= ITEMS_PER_PAGINATION) {
                        // Screen type 7 stores the page with saveSavedArticles; every other type
                        // uses updateArticles with this screen's screenName.
                        if (screenType == 7) {
                            return articleDao.saveSavedArticles(articles, false);
                        } else {
                            return articleDao.updateArticles(screenName, articles);
                        }
                    } else {
                        if (screenType == 7) {
                            return articleDao.saveSavedArticles(articles, false).map(any -> false);
                        } else {
                            return articleDao.updateArticles(screenName, articles).map(any -> false);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onLoadFinished, (Action1<Throwable>) this::onLoadError);
    }

    /**
     * Subscribes to the articles stored in the database.
     */
    public final void subscribeToArticles() {
        // Screen type 7 shows the saved articles list; every other type reads article ids from the
        // database query built below.
        if (screenType == 7) {
            Subscription subscribe = articleDao.getSavedArticles()
                    .subscribeOn(Schedulers.computation())
                    .flatMap(articleList -> {
                        if (screenType == -1) {
                            return Observable.from(articleList)
                                    .filter(article -> !article.isHidden())
                                    .toList();
                        } else {
                            return Observable.just(articleList);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(deliverLatestCache())
                    .subscribe(delivery -> {
                        // Each delivered list replaces articles, and the pager is re-rendered
                        // through showArticles.
                        delivery.split((view, data) -> {
                                            this.articles = data;
                                            showArticles();
                                        },
                                (view1, throwable) -> {
                                    throwable.printStackTrace();
                                });
                    }, (Action1<Throwable>) Throwable::printStackTrace);

            add(subscribe);
        } else {
            // The feed table is created before the query joins it. screenName is used directly as
            // a table name in the SQL, so it must be one.
            articleDao.createFeedTable(screenName);

            SELECT select = new SELECT("articles.id");
            FROM from = new FROM(select, "articles");
            INNER_JOIN innerJoin = new INNER_JOIN(from, screenName);
            ON onFeed = new ON(innerJoin, "articles.id = " + screenName + ".article_id");
            LEFT_OUTER_JOIN leftJoin = new LEFT_OUTER_JOIN(onFeed, "seen_articles");
            ON onSeen = new ON(leftJoin, "articles.id = seen_articles.article_id");
            // The left join keeps articles with no seen_articles row. In SQLite, IS NOT (unlike
            // !=) also lets NULL through, so a missing hidden value does not exclude a row.
            WHERE where = new WHERE(onSeen, "hidden is not 1");
            // Rows are sorted by opener first, then promo, then newest published_date.
            String sql = new ORDER_BY(where, "opener DESC, promo DESC, published_date DESC").asCompileableStatement().sql;
            // combineLatest emits only after both the id query and loadAds have produced a value.
            // loadAds completes after one list, so later emissions come from the query re-running
            // when any of the four listed tables changes, each paired with that same ad list.
            Subscription subscribe = Observable.combineLatest(
                    articleDao.db.createQuery(
                            Arrays.asList(screenName, "seen_articles", "saved_articles", "sources"),
                            sql).mapToList(ArticleDao::extractId),
                    loadAds(),
                    Pair::new
                )
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(deliverLatestCache())
                    .subscribe(delivery -> {

                        delivery.split((view, data) -> {
                                    // Only the first delivery sets loadedCount, from the ids
                                    // already stored. For example, 23 stored ids make getPage
                                    // return 23/10 + 1 = 3, so paging continues after them; later
                                    // deliveries leave the count to loadMore.
                                    if (loadedCount == 0) {
                                        loadedCount = ((List) data.first).size();
                                    }
                                    List articles = (List) data.first;
                                    List ads = (List) data.second;
                                    int pos = currentPosition;
                                    // The peek animation can run at most once per presenter, since
                                    // peekAnimPending is cleared after the first display, and
                                    // never once the preference records that it has played.
                                    boolean animate = peekAnimPending && !spInteractor.preferences.getBoolean("article_peek_anim_played", false);
                                    ArticlePagerFragment fragment = (ArticlePagerFragment) view;
                                    fragment.showArticles(articles, ads, pos, animate);
                                    fragment.setProgressVisible(false);
                                    peekAnimPending = false;
                                },
                                (view1, throwable) -> {
                                    // On a query or ad error the progress indicator is still
                                    // hidden, so the screen does not stay in its loading state.
                                    throwable.printStackTrace();
                                    ((ArticlePagerFragment) view1).setProgressVisible(false);
                                });
                    }, (Action1<Throwable>) Throwable::printStackTrace);

            add(subscribe);
        }
    }

    /**
     * Creates new {@link Bundle} needed for creating new {@link #DbArticlePagerPresenter}.
     *
     * @param resources     resource IDs used for loading of the displayed articles
     */
    public static Bundle createListArgs(String screenName, int screenType, List<String> resources, ArticleCategory category, int position) {
        Bundle args = new Bundle();
        args.putInt("screen_type", screenType);
        // The cast requires the list to be an ArrayList at runtime. No resource_id or
        // is_simple_view is written, so onCreate reads a null resourceId and sets simpleView to
        // true.
        args.putStringArrayList("resources", (ArrayList<String>) resources);
        args.putInt("current_article_position", position);
        args.putParcelable("category", category);

        args.putString("screen_name", screenName);
        return args;
    }

    /**
     * Creates new {@link Bundle} needed for creating new {@link #DbArticlePagerPresenter}.
     *
     * @param resourceId    id of a REST resource, for obtaining list of displaying {@link Article}(s)
     * @param category      category of the displayed articles
     */
    public static Bundle createCategoryArgs(String screenName, int screenType, String resourceId, ArticleCategory category, int position) {
        // No is_simple_view entry is added, so simpleView defaults to true.
        Bundle args =  ArticlePagerPresenter.createArgs(screenType, resourceId, position);

        args.putParcelable("category", category);

        args.putString("screen_name", screenName);
        return args;
    }
}
