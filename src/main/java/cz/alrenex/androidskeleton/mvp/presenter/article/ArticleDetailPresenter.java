/*
 * Drives an article detail screen: it restores the article or its id from a Bundle, fetches the
 * full detail from the API, fills related, similar and record articles from local DAOs, sorts them
 * and pushes everything to the fragment through updateView. A seen timer runs alongside:
 * markSeenIfNeeded posts markSeenRunnable on a main-thread Handler, and the runnable stores the
 * seen state locally, reports it to the backend and counts read articles. onDropView cancels the
 * timer unless suppressRefresh is set. Injection in onCreate must finish before restoreFromBundle,
 * which uses the injected interactor and DAOs.
 */
package cz.alrenex.androidskeleton.mvp.presenter.article;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import cz.alrenex.androidskeleton.tracking.GoogleAnalyticsHelper;
import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.App;
import cz.alrenex.androidskeleton.db.dao.ArticleDao;
import cz.alrenex.androidskeleton.db.dao.LikedArticleDao;
import cz.alrenex.androidskeleton.db.dao.SavedArticleDao;
import cz.alrenex.androidskeleton.db.dao.SeenArticleDao;
import cz.alrenex.androidskeleton.db.dao.UserDao;
import cz.alrenex.androidskeleton.db.dao.favorites.SourceFavoriteDao;
import cz.alrenex.androidskeleton.di.DaggerAppComponent;
import cz.alrenex.androidskeleton.domain.model.ArticleCategory;
import cz.alrenex.androidskeleton.domain.model.ArticleDetailResponse;
import cz.alrenex.androidskeleton.domain.model.Image;
import cz.alrenex.androidskeleton.domain.model.KeywordEntity;
import cz.alrenex.androidskeleton.domain.model.Source;
import cz.alrenex.androidskeleton.domain.model.article.Article;
import cz.alrenex.androidskeleton.domain.model.article.LikedArticle;
import cz.alrenex.androidskeleton.domain.model.article.SeenArticle;
import cz.alrenex.androidskeleton.domain.model.factory.ArticleFeedbackFactory;
import cz.alrenex.androidskeleton.domain.request.ArticleFeedback;
import cz.alrenex.androidskeleton.interactor.IApiInteractor;
import cz.alrenex.androidskeleton.interactor.SPInteractor;
import cz.alrenex.androidskeleton.mvp.presenter.base.BaseRxPresenter;
import cz.alrenex.androidskeleton.mvp.view.article.IArticleDetailView;
import cz.alrenex.androidskeleton.tracking.FirebaseAnalyticsHelper;
import cz.alrenex.androidskeleton.ui.fragment.article.ArticleDetailFragment;
import cz.alrenex.androidskeleton.utils.FavoriteType;
import cz.alrenex.androidskeleton.utils.FavoriteUtils;
import cz.alrenex.androidskeleton.utils.Utils;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;


import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action2;
import rx.internal.util.ScalarSynchronousObservable;
import rx.schedulers.Schedulers;

public class ArticleDetailPresenter extends BaseRxPresenter<IArticleDetailView> {

    /**
     * Caps how many keywords reach showKeywords; longer lists are cut to the highest-scoring
     * entries.
     */
    public static final Integer MAX_KEYWORDS_SHOWN = 5;

    @Inject public IApiInteractor apiInteractor;
    @Inject public SPInteractor spInteractor;
    @Inject public LikedArticleDao likedArticleDao;
    @Inject public SavedArticleDao savedArticleDao;
    @Inject public FirebaseAnalyticsHelper firebaseAnalyticsHelper;
    @Inject public SeenArticleDao seenArticleDao;
    @Inject public ArticleDao articleDao;
    @Inject public UserDao userDao;
    @Inject public SourceFavoriteDao sourceFavoriteDao;
    @Inject public SPInteractor prefsInteractor;

    public String articleId;
    public Article article;
    public ArticleCategory category;

    public PublisherAdRequest adRequest;

    public ArticleDetailResponse detailResponse;
    public String notification;

    /**
     * True from the moment the seen runnable is posted until cancelSeenTimer runs, so
     * markSeenIfNeeded never posts it twice.
     */
    public boolean seenTimerPending;
    /**
     * Bound to the main looper so markSeenRunnable runs on the UI thread and removeCallbacks can
     * withdraw a pending post.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Reads the article field at run time, so it marks whatever article is current then;
     * markSeenIfNeeded only posts it when article is non-null.
     */
    public Runnable markSeenRunnable = () -> {

        ArticleFeedback feedback = ArticleFeedbackFactory.seenFeedback();

        // The seen time is set on the in-memory article before the SeenArticle is built from it.
        article.setSeen(System.currentTimeMillis());

        SeenArticle seenArticle = new SeenArticle(article);
        Observable.just(seenArticle)              // Save seen info to local database
                .subscribeOn(Schedulers.io())
                .doOnNext(seenArticleDao::insert)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> cancelSeenTimer(), this::onLoadError);      // Cancel seen timer after saved in database

        // Runs independently of the local save; the row is marked synced only after the backend
        // emits a result, and a failure is only printed, leaving the row unsynced.
        apiInteractor.sendArticleFeedback(article, feedback)        // Also send to backend
                .subscribeOn(Schedulers.io())
                .doOnNext(result -> seenArticleDao.markSynced(article.getId()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ArticleDetailPresenter::onVoidSuccess, Throwable::printStackTrace);

        // Read-increment-write of the "articles_read" counter, starting from 0 when the key is
        // absent.
        prefsInteractor.preferences.edit()
                .putInt("articles_read", prefsInteractor.preferences.getInt("articles_read", 0) + 1)
                .apply();
        // Equality rather than >= requests the rate dialog once: the count going from 9 to 10
        // triggers it, 11 and later do not. observeView defers the call until a view is attached,
        // and add ties the subscription to the presenter.
        if (prefsInteractor.preferences.getInt("articles_read", 0) == 10) {
            Subscription subscription = observeView().subscribe(view -> ((ArticleDetailFragment) view).showRateAppDialog());
            add(subscription);
        }
    };

    /**
     * Makes trackSimpleView fire at most once per presenter instance, whichever of
     * onResponseLoaded or markSeenIfNeeded reaches it first.
     */
    public boolean analyticsTracked = false;

    /**
     * The view must be an ArticleDetailFragment, or the cast throws.
     */
    public static void showNoticeInView(int messageRes, IArticleDetailView view) {
        ((ArticleDetailFragment) view).showRateAppFeedbackDialog(messageRes);
    }

    /**
     * No-op consumers for calls whose emitted value is not needed.
     */
    public static void onVoidSuccess(Void aVoid) {
    }

    public static void onVoidComplete(Void aVoid) {
    }

    /**
     * Cancel seen timer, when user leaves article detail.
     */
    @Override
    public void onDropView() {
        // Without a view there is nothing to drop, and super.onDropView is skipped as well.
        if (getView() == null) {
            return;
        }

        // suppressRefresh spares the seen timer for exactly one drop and is then reset, so the
        // next drop cancels as usual.
        if (!suppressRefresh) {
            cancelSeenTimer();
        } else {
            suppressRefresh = false;
        }

        super.onDropView();
    }

    @Override
    public void onTakeView(IArticleDetailView view) {
        // updateView returns early if the view field is still null.
        IArticleDetailView detailView = ((IArticleDetailView) view);
        super.onTakeView(detailView);
        // Pushes whatever state has loaded so far onto the newly attached view.
        updateView();
    }

    public final void sortImagesPrimaryFirst(ArticleDetailResponse detailResponse){
        if (detailResponse.getRecord().getImages() == null){
            return;
        }
        // Negating the compare puts primary images (true) first; Collections.sort is stable, so
        // the rest keep their order.
        Collections.sort(detailResponse.getRecord().getImages(), (image, t1) -> -Boolean.compare(image.isPrimary(),t1.isPrimary()));
    }
    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        ((DaggerAppComponent) App.appInstance.appComponent).articleDetailPresenterMembersInjector.injectMembers(this);
        // On a first create savedState is null and nothing is fetched here.
        if (savedState != null){
            restoreFromBundle(savedState);
        }
    }

    @Override
    public void onRestoreState(Bundle savedState) {
        // Repeats the whole restore, including fresh API and database subscriptions.
        restoreFromBundle(savedState);
    }

    public boolean suppressRefresh;

    public final void restoreFromBundle(Bundle savedState){
        // Either articleId or article must be present; the fetches below fall back to
        // article.getId() when articleId is null.
        articleId = savedState.getString("article_id");
        article = savedState.getParcelable("article");
        category = savedState.getParcelable("category");
        notification = savedState.getString("notification");
        simpleView = savedState.getBoolean("is_simple_view", false);


        // Uses articleId when set, as with newArgumentsForId, else the parcelled article's id.
        // Enrichment and both sorts run on the io thread, so onResponseLoaded receives a fully
        // prepared response on the main thread.
        Subscription restoreSubscription = apiInteractor.fetchArticleDetail(articleId == null ? article.getId() : articleId)
                .subscribeOn(Schedulers.io())
                .flatMap(response -> {
                    // Chains the related, similar and record lookups one after another, discarding
                    // their results and finally re-emitting the original response; if any step
                    // emits nothing, flatMap emits nothing and onResponseLoaded is not called.
                    return articleDao.loadArticleDetails(response.getRelated())
                            .flatMap(r -> articleDao.loadArticleDetails(response.getSimilar()))
                            .flatMap(r -> articleDao.attachRelations(response.getRecord())
                                    .flatMap(savedArticleDao::fetchSaved))
                            .flatMap(a -> Observable.just(response));
                })
                .doOnNext(this::sortSimilarArticles)
                .doOnNext(this::sortImagesPrimaryFirst)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(this::onResponseLoaded, Throwable::printStackTrace);

        add(restoreSubscription);
        // initialize ad publisher
        PublisherAdRequest.Builder adBuilder = new PublisherAdRequest.Builder();
        Utils.addAdTargeting(adBuilder);
        // Kept for updateView, which loads an ad with this request on every call.
        this.adRequest = adBuilder.build();

        // Shows the restored article, if any, before either query returns.
        updateView();

        // deliverLatestCache with split delivers the latest database article only while a view is
        // attached.
        Subscription sub =  articleDao.getArticleById(articleId == null ? article.getId() : articleId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(deliverLatestCache())
                .subscribe(split((Action2<IArticleDetailView, Article>) (detailView, article) -> {
                            // A null result leaves the current article in place rather than
                            // clearing the screen.
                            if (article != null) {
                                this.article = article;
                                updateView();
                            }
                        },
                        (Action2<IArticleDetailView, Throwable>) (detailView, error) -> {
                            error.printStackTrace();
                        }));
        add(sub);
    }

    public final void onResponseLoaded(ArticleDetailResponse detailResponse) {
        this.detailResponse = detailResponse;
        // The API record replaces the cached article; the block below carries the liked and seen
        // flags over from the old one.
        Article article = detailResponse.getRecord();

        if (this.article != null) {
            // update cached values after loading from API
            article.setLiked(this.article.getLiked());
            article.setSeen(this.article.getSeen());
        }
        this.article = article;

        // Full views count as a tap view; simple views are tracked as a perex instead.
        if (!simpleView) {
            firebaseAnalyticsHelper.trackArticleTapview(this.article.getCategories(), this.article.getTitle(), this.article.getSource());
        }

        // The seen timer only starts while the fragment is visible to the user; hidden fragments
        // defer it to a later markSeenIfNeeded call.
        if (getView() != null && ((Fragment) getView()).getUserVisibleHint()) {
            markSeenIfNeeded();
            if (!analyticsTracked && simpleView) {
                analyticsTracked = true;
                trackSimpleView();
            }
        }

        updateView();
    }

    public void cancelSeenTimer() {
        // Removing a callback that already ran has no effect, so this also just resets the pending
        // flag after a completed run.
        handler.removeCallbacks(markSeenRunnable);
        seenTimerPending = false;
    }

    public void markSeenIfNeeded() {
        // don't mark as seen if already seen or already scheduled
        if (article != null && !article.isSeen() && !seenTimerPending) {
            // Set before posting so any call arriving before the runnable runs sees it pending.
            seenTimerPending = true;

            if (this.article.isPromo()) {
                // mark promo articles immediately
                handler.post(markSeenRunnable);
            } else {
                // Delay comes from the "seen_request_timeout_key" preference, 2000 ms when absent.
                long seenDelay = prefsInteractor.preferences.getLong("seen_request_timeout_key", 2000L);

                handler.postDelayed(markSeenRunnable, seenDelay);
            }
        }
        // Runs even when the article is already seen, so simple-view tracking does not depend on
        // the seen state.
        if (!analyticsTracked && article != null && simpleView) {
            analyticsTracked = true;
            trackSimpleView();
        }
    }

    public final void trackSimpleView() {
        firebaseAnalyticsHelper.trackArticlePerex(article.getCategories(), article.getTitle(), article.getSource());
    }

    /**
     * Rebuilds the whole screen from current fields, so it can be called repeatedly as the
     * article, response or view change.
     */
    public final void updateView() {
        if (getView() == null) return;

        if (this.article != null) {
            ((ArticleDetailFragment) getView()).showArticle(article, simpleView);

            if (article.getKeywords() != null) {
                // With 8 keywords, for example, they are sorted by descending score and the top 5
                // are shown. Observable.from without a scheduler runs synchronously, so
                // showKeywords is called before updateView moves on.
                if (article.getKeywords().size() <= MAX_KEYWORDS_SHOWN) {
                    List<KeywordEntity> keywords = article.getKeywords();
                    ((ArticleDetailFragment) getView()).showKeywords(keywords);
                } else {
                    Observable.from(article.getKeywords())
                            .sorted((keywordEntity, keywordEntity2) -> -Double.compare(keywordEntity.getScore(),
                                    keywordEntity2.getScore()))
                            .take(MAX_KEYWORDS_SHOWN)
                            .toList()
                            .subscribe(list -> ((ArticleDetailFragment) getView()).showKeywords(list), Throwable::printStackTrace);
                }
            }
        }

        if (detailResponse != null) {
            // A non-empty similar list shows the write-about section; its listeners capture this
            // exact list.
            if (detailResponse.getSimilar() != null && detailResponse.getSimilar().size() != 0) {
                List<Article> articles = detailResponse.getSimilar();
                ArticleDetailFragment fragment = (ArticleDetailFragment) getView();
                fragment.mWriteAboutView.setVisibility(View.VISIBLE);
                fragment.mWriteAboutView.setArticles(articles);
                fragment.mWriteAboutView.setArticleClickListener(clicked -> fragment.openArticleFromList(articles, clicked));
                fragment.mWriteAboutView.findViewById(R.id.btn_more_articles)
                        .setOnClickListener(clicked -> fragment.openMoreArticles(articles, clicked));
            } else {
                ((ArticleDetailFragment) getView()).mWriteAboutView.setVisibility(View.GONE);
            }
            // Related articles drive the recommended section the same way, hidden when null or
            // empty.
            if (detailResponse.getRelated() != null && detailResponse.getRelated().size() != 0) {
                List<Article> relatedArticles = detailResponse.getRelated();
                ArticleDetailFragment fragment = (ArticleDetailFragment) getView();
                fragment.mRecommendedArticlesView.setVisibility(View.VISIBLE);
                fragment.mRecommendedArticlesView.setArticles(relatedArticles);
                fragment.mRecommendedArticlesView.setArticleClickListener(clicked -> fragment.openRecommendedArticle(relatedArticles, clicked));
            } else {
                ((ArticleDetailFragment) getView()).mRecommendedArticlesView.setVisibility(View.GONE);
            }
        } else {
            ((ArticleDetailFragment) getView()).mRecommendedArticlesView.setVisibility(View.GONE);
            ((ArticleDetailFragment) getView()).mWriteAboutView.setVisibility(View.GONE);
        }

        if (adRequest != null) {
            ((ArticleDetailFragment) getView()).mPublisherAdView.loadAd(adRequest);
        }

        // Progress stays visible only while no article is available.
        getView().setProgressVisible(article == null);
    }

    public final void sortSimilarArticles(ArticleDetailResponse detailResponse){
        // Returns the image count of t1 minus that of article, so articles with more images come
        // first: 3 images against 1 gives -2, placing the 3-image article ahead. A null image list
        // counts as 0.
        Collections.sort(detailResponse.getSimilar(), (article, t1) -> {
            List<Image> i1 = t1.getImages();
            List<Image> i2 = article.getImages();
            int size1 = i1 == null ? 0 : i1.size();
            int size2 = i2 == null ? 0 : i2.size();

            return (size1 - size2);
        });
    }

    public final void onLoadError(Throwable error) {
        error.printStackTrace();
        // Cancelling also clears seenTimerPending, so a later markSeenIfNeeded can schedule again.
        cancelSeenTimer();
    }

    /**
     * Puts both thumb icons back to their default images and re-enables them after a failed vote.
     */
    public final void onLikeError(Throwable error) {
        //revert states on error
        if (getView() != null) {
            getView().showMessageRes(R.string.article_like_failed);
            ArticleDetailFragment fragment = (ArticleDetailFragment) getView();
            fragment.mImgThumbUp.setImageResource(R.drawable.ic_thumb_up);
            fragment.mImgThumbDown.setImageResource(R.drawable.ic_thumbs_down);
            fragment.setThumbsEnabled(true);
        }
        error.printStackTrace();
    }

    public static Bundle newArguments(Article article) {
        // Defaults to the simple view.
        return newArguments(article, true);
    }

    public static Bundle newArguments(Article article, boolean showSimple) {
        Bundle arguments = new Bundle();
        arguments.putParcelable("article", article);
        arguments.putBoolean("is_simple_view", showSimple);

        return arguments;
    }

    /**
     * category may be null, as newArgumentsForIdOnly passes.
     */
    public static Bundle newArgumentsForId(String articleId, ArticleCategory category, boolean showSimple) {
        Bundle arguments = new Bundle();
        arguments.putString("article_id", articleId);
        arguments.putParcelable("category", category);
        arguments.putBoolean("is_simple_view", showSimple);

        return arguments;
    }

    public static Bundle newArgumentsForIdOnly(String articleId) {
        return newArgumentsForId(articleId, null, true);
    }

    @Override
    public void onSave(Bundle outState) {
        super.onSave(outState);

        // Writes the same keys restoreFromBundle reads, so a save-restore round trip rebuilds the
        // same state.
        outState.putParcelable("article", article);
        outState.putString("article_id", articleId);
        outState.putParcelable("category", category);
        outState.putBoolean("is_simple_view", simpleView);
        outState.putString("notification", notification);
    }

    /**
     * Selects the simple presentation in showArticle and perex tracking instead of tap-view
     * tracking.
     */
    public boolean simpleView;

    /**
     * follow true adds the source as a favorite, false removes it; either way a message names the
     * source once the call emits.
     */
    public void toggleSourceFollow(Source source, boolean follow) {
        if (follow) {
            GoogleAnalyticsHelper.sendEvent("Sledovani zdroje", "Z detailu clanku");

            FavoriteUtils.addFavorite(source, sourceFavoriteDao, userDao, apiInteractor, FavoriteType.SOURCE)
                    .subscribe(s -> showMessage(String.format(application.getString(R.string.source_follow), source.getName())), Throwable::printStackTrace);
        } else {
            FavoriteUtils.removeFavorite(source, sourceFavoriteDao, userDao, apiInteractor, FavoriteType.SOURCE)
                    .subscribe(r -> showMessage(String.format(application.getString(R.string.source_unfollow), source.getName())), Throwable::printStackTrace);
        }
    }

    /**
     * vote true is a thumbs up, stored as 1; false is stored as -1. The local row and
     * article.setLiked follow only a successful backend call; a failure goes to onLikeError.
     */
    public final void sendVote(boolean vote) {
        GoogleAnalyticsHelper.sendEvent("Palcovani clanku", vote ? "Nahoru" : "Dolu");
        firebaseAnalyticsHelper.logEvent(vote ? "Vote_up" : "Vote_down", (Bundle) null);

        ArticleFeedback feedback = ArticleFeedbackFactory.likedFeedback(vote);
        apiInteractor.sendArticleFeedback(article, feedback)
                .subscribeOn(Schedulers.io())
                .doOnNext(result -> likedArticleDao.insert(new LikedArticle(article.getId(), vote ? 1 : -1)))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> article.setLiked(vote), this::onLikeError);
    }

    public boolean isFromNotification(Intent intent) {
        // Null-safe: a null intent or a different action gives false.
        return intent != null && "com.tapmedia.tapito.action.FROM_NOTIFICATION".equals(intent.getAction());
    }
}
