/*
 * Shows an article, or a bare URL, in an in-app web view. readArguments takes its state from a
 * Bundle, either fragment arguments or saved state. It also subscribes the view to the text-size
 * preference and, when an article is given, to that article's stored copy to show its saved state.
 * On the first view attach the presenter shows the unseen tips and loads the page once. On the
 * lockscreen, an unseen article also gets markSeenRunnable posted after a timeout; the runnable
 * records a seen row locally and sends seen feedback to the API. The handler and markSeenScheduled
 * keep at most one post pending, and onDestroy or an error clears it.
 */
package cz.alrenex.androidskeleton.mvp.presenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import cz.alrenex.androidskeleton.App;
import cz.alrenex.androidskeleton.db.dao.ArticleDao;
import cz.alrenex.androidskeleton.db.dao.SeenArticleDao;
import cz.alrenex.androidskeleton.db.dao.TipsDisplayDao;
import cz.alrenex.androidskeleton.di.DaggerAppComponent;
import cz.alrenex.androidskeleton.domain.model.article.Article;
import cz.alrenex.androidskeleton.domain.model.article.SeenArticle;
import cz.alrenex.androidskeleton.domain.model.factory.ArticleFeedbackFactory;
import cz.alrenex.androidskeleton.domain.request.ArticleFeedback;
import cz.alrenex.androidskeleton.interactor.IApiInteractor;
import cz.alrenex.androidskeleton.interactor.SPInteractor;
import cz.alrenex.androidskeleton.mvp.presenter.base.TipPresenter;
import cz.alrenex.androidskeleton.mvp.view.IArticleWebviewView;
import cz.alrenex.androidskeleton.tracking.FirebaseAnalyticsHelper;
import cz.alrenex.androidskeleton.ui.fragment.article.ArticleWebviewFragment;
import cz.alrenex.androidskeleton.utils.ArticleUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Action2;
import rx.schedulers.Schedulers;

public class ArticleWebViewPresenter extends TipPresenter<IArticleWebviewView> {

    @Inject public IApiInteractor apiInteractor2;
    @Inject public ArticleDao articleDao;
    @Inject public SeenArticleDao seenArticleDao;
    @Inject public SPInteractor spInteractor;
    @Inject public TipsDisplayDao tipsDisplayDao2;
    @Inject public FirebaseAnalyticsHelper analyticsHelper;

    /**
     * Makes sure the page loads only on the first view attach; later attaches to this presenter do
     * not reload it.
     */
    public boolean loaded;

    public Article article;
    public String url;
    public boolean onLockscreen;
    /**
     * Set when the mark-seen runnable is posted and cleared when it ends or is cancelled, so
     * repeated attaches cannot post it twice.
     */
    public boolean markSeenScheduled;
    public boolean showSaveButton;

    /**
     * Bound to the main looper, so markSeenRunnable runs on the main thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    // marks the article as seen locally and reports the seen feedback to the API
    public Runnable markSeenRunnable = () -> {
        // The local insert and the API call below run separately; neither waits for the other or
        // depends on it succeeding.
        ArticleFeedback feedback = ArticleFeedbackFactory.seenFeedback();

        // The seen time is set before the article is copied into SeenArticle, so the stored row
        // carries it.
        article.setSeen(System.currentTimeMillis());
        SeenArticle seen = new SeenArticle(article);
        Observable.just(seen)
          .subscribeOn(Schedulers.io())
          .doOnNext((Action1<SeenArticle>)seenArticleDao::insert)
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(savedArticle -> {
                // Clears the pending state only after the local insert succeeds; an insert failure
                // goes through onMarkSeenError instead.
                handler.removeCallbacks(this.markSeenRunnable);
                markSeenScheduled = false;
            },
            (Action1<Throwable>)this::onMarkSeenError);

        apiInteractor2.sendArticleFeedback(article, feedback)
          .subscribeOn(Schedulers.io())
          .doOnNext((Action1<Void>)result -> {
                // The row is marked synced only after the API emits, and this runs on the io
                // thread before results switch to the main thread.
                seenArticleDao.markSynced(article.getId());
            })
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(result -> {
              // do nothing
          }, (Action1<Throwable>)Throwable::printStackTrace);
    };

    /**
     * Has no article, so a lockscreen URL opened this way never schedules mark-seen, which needs
     * an article.
     */
    public static Bundle newLockscreenBundle(String url) {
        Bundle b = new Bundle();
        b.putString("url", url);
        b.putBoolean("on_lockscreen", true);
        return b;
    }

    @Override
    public void onTakeView(IArticleWebviewView iArticleWebviewView) {
        super.onTakeView(iArticleWebviewView);

        //prepare for display of tip
        List<String> tipList = new ArrayList<>();
        tipList.add("tap_view");
        tipList.add("article_save");
        showUnseenTips(tipList);
        if (!loaded) {
            // Mark-seen is scheduled only for an article that is unseen and shown on the
            // lockscreen, and only if none is pending already.
            if (onLockscreen && article != null && !article.isSeen() && !markSeenScheduled) {
                markSeenScheduled = true;
                handler.postDelayed(markSeenRunnable, spInteractor.getSeenRequestTimeout());
            }

            // The article link wins over url. If both are null nothing loads, but loaded is still
            // set.
            if (article != null) {
                final String link = article.getLink();
                ((ArticleWebviewFragment) getView()).loadUrl(link);
            } else if (url != null) {
                ((ArticleWebviewFragment) getView()).loadUrl(url);
            }
            loaded = true;
        }
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(markSeenRunnable);
        markSeenScheduled = false;
        super.onDestroy();
    }

    public final void onMarkSeenError(Throwable throwable) {
        throwable.printStackTrace();
        handler.removeCallbacks(markSeenRunnable);
        markSeenScheduled = false;
    }

    /**
     * Reads back the keys that onSave wrote.
     */
    @Override
    public void onRestoreState(Bundle b) {
        readArguments(b);
    }

    /**
     * Keys missing from the Bundle give null for article and url, false for onLockscreen and true
     * for showSaveButton.
     */
    public final void readArguments(Bundle arguments) {
        article = arguments.getParcelable("article_key");
        onLockscreen = arguments.getBoolean("on_lockscreen", false);
        showSaveButton = arguments.getBoolean("show_save_button", true);
        url = arguments.getString("url", null);

        // Maps the stored size index to a percentage: 0→80, 1→100, 2→150, and anything else to
        // 100. A missing preference defaults to 1, which gives 100.
        Observable textSizeObservable = spInteractor.rxPreferences.getInteger("text_size_article_detail", Integer.valueOf(1)).asObservable()
            .map(intSize -> {
                int textSize;
                switch (intSize) {
                    case 0:
                        textSize = 80;
                        break;
                    case 1:
                        textSize = 100;
                        break;
                    case 2:
                        textSize = 150;
                        break;
                    default:
                        textSize = 100;
                        break;
                }
                return textSize;
            })
            .compose(deliverLatestCache());
        // The method reference needs the view to be an ArticleWebviewFragment.
        Action2 onTextSize = (Action2<ArticleWebviewFragment, Integer>) ArticleWebviewFragment::setTextSize;
        Action2 onTextSizeError = (Action2<IArticleWebviewView, Throwable>) (view, throwable) -> throwable.printStackTrace();
        Subscription textSizeSubscription = textSizeObservable.subscribe(split(onTextSize, onTextSizeError));
        add(textSizeSubscription);

        // Only a given article gets a stored-copy subscription and analytics; a bare URL skips
        // both.
        if (article != null) {
            Observable articleObservable = articleDao.getArticleById(article.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(deliverLatestCache());
            Action2 onArticle = (Action2<IArticleWebviewView, Article>) (view, loadedArticle) -> {
                if (loadedArticle != null) {
                    // Replaces the field with the stored copy, so updateSaved and mark-seen work
                    // on the database state. A null emission is ignored.
                    article = loadedArticle;
                    boolean saved = article.isSaved();
                    ((ArticleWebviewFragment) view).showSavedState(saved);
                }
            };
            Action2 onArticleError = (Action2<IArticleWebviewView, Throwable>) (view, throwable) -> throwable.printStackTrace();
            Subscription articleSubscription = articleObservable.subscribe(split(onArticle, onArticleError));
            add(articleSubscription);
            // Sent on every readArguments call that has an article, from onCreate and from
            // onRestoreState alike.
            analyticsHelper.trackArticleWebviewDetail2(onLockscreen, article.getCategories(), article.getId(), article.getTitle(), article.getSource());
        }
    }

    @Override
    public void onSave(Bundle b) {
        super.onSave(b);
        String message = "onSave() called with: state = [" + b + "]";
        // Keys match newInstance and newLockscreenBundle so readArguments can read the bundle back.
        b.putParcelable("article_key", article);
        b.putString("url", url);
        b.putBoolean("on_lockscreen", onLockscreen);
        b.putBoolean("show_save_button", showSaveButton);
    }

    /**
     * Shows the save button by default.
     */
    public static Bundle newInstance(Article article, boolean onLockscreen) {
        return newInstance(article, onLockscreen, true);
    }

    public static Bundle newInstance(Article article, boolean onLockscreen, boolean showSaveButton) {
        Bundle frArguments = new Bundle();
        frArguments.putParcelable("article_key", article);
        frArguments.putBoolean("on_lockscreen", onLockscreen);
        frArguments.putBoolean("show_save_button", showSaveButton);
        return frArguments;
    }

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        String message = "onCreate() called with: savedState = [" + b + "]";
        ((DaggerAppComponent) App.appInstance.appComponent).articleWebViewPresenterMembersInjector.injectMembers(this);

        // b is null on a first create. readArguments uses the injected DAOs and spInteractor, so
        // it has to run after injection.
        if (b != null) {
            readArguments(b);
        }
    }

    /**
     * Needs a non-null article. The in-memory flag changes first; then true saves the article and
     * false deletes it through ArticleUtils.
     */
    public void updateSaved(boolean savedState) {
        article.setSaved(savedState);

        if (savedState) {
            ArticleUtils.saveArticle(article, articleDao, false);
        } else {
            ArticleUtils.deleteArticle(article, articleDao);
        }
    }
}
