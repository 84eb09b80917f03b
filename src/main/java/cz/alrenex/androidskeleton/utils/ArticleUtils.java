/*
 * Static helpers behind article actions: reporting, feedback, saving and deleting locally,
 * sharing, choosing a display category, and formatting text size and publish time. Network calls
 * are subscribed on the io scheduler and observed on the main thread. Local database writes run on
 * io, and their errors are only printed. User-facing confirmations go out as ShowSnackEvents on
 * the App rxBus or through a presenter's view. Several helpers read the global App.appInstance, so
 * they rely on it being set.
 */
package cz.alrenex.androidskeleton.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;

import com.squareup.sqlbrite.BriteDatabase;
import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.App;
import cz.alrenex.androidskeleton.db.dao.ArticleDao;
import cz.alrenex.androidskeleton.db.dao.SavedArticleDao;
import cz.alrenex.androidskeleton.domain.event.ShowSnackEvent;
import cz.alrenex.androidskeleton.domain.model.ArticleCategory;
import cz.alrenex.androidskeleton.domain.model.article.Article;
import cz.alrenex.androidskeleton.domain.model.article.SavedArticle;
import cz.alrenex.androidskeleton.domain.model.factory.ArticleFeedbackFactory;
import cz.alrenex.androidskeleton.domain.request.ArticleFeedback;
import cz.alrenex.androidskeleton.interactor.ApiInteractorImpl;
import cz.alrenex.androidskeleton.interactor.IApiInteractor;
import cz.alrenex.androidskeleton.mvp.presenter.base.BaseRxPresenter;
import cz.alrenex.androidskeleton.mvp.view.base.IBaseView;
import cz.alrenex.androidskeleton.tracking.FirebaseAnalyticsHelper;
import cz.alrenex.androidskeleton.tracking.GoogleAnalyticsHelper;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.util.LinkProperties;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.joda.time.format.ISODateTimeFormat;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ArticleUtils {

    /**
     * The interactor must be an ApiInteractorImpl, because the method casts it to reach the raw
     * API description and the unauthorized-refresh transformer. The presenter is held weakly, so
     * if the presenter or its view is gone when the response arrives, no message is shown.
     */
    public static void reportArticle(final IApiInteractor apiInteractor, Article article,
                                     final WeakReference<? extends BaseRxPresenter<? extends IBaseView>> presenter) {
        // The analytics event fires before the request is made, whatever its outcome.
        GoogleAnalyticsHelper.sendEvent("General", "Nahlasit clanek");
        String articleId = article.getId();
        ApiInteractorImpl impl = (ApiInteractorImpl) apiInteractor;
        impl.withCurrentUser(impl.apiDescription.reportArticle(articleId))
            .compose(impl.rxOauthManaging.refreshOnUnauthorized())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<Object>() {
                @Override
                public void call(Object response) {
                    // Both callbacks re-resolve the weak reference and the view, since either may
                    // have been released while the request was in flight.
                    BaseRxPresenter<? extends IBaseView> basePresenter = presenter.get();
                    if (basePresenter != null) {
                        IBaseView view = basePresenter.getView();
                        if (view != null) {
                            view.showMessageRes(R.string.report_article_success);
                        }
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    throwable.printStackTrace();
                    BaseRxPresenter<? extends IBaseView> basePresenter = presenter.get();
                    if (basePresenter != null) {
                        IBaseView view = basePresenter.getView();
                        if (view != null) {
                            view.showMessageRes(R.string.report_article_failed);
                        }
                    }
                }
            });
    }

    /**
     * Fire-and-forget: success is ignored and failures are only logged.
     */
    public static void sendArticleFeedback(IApiInteractor apiInteractor, Article article) {
        ArticleFeedback articleFeedback = ArticleFeedbackFactory.sharedFeedback(true);
        apiInteractor.sendArticleFeedback(article, articleFeedback)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<Object>() {
                @Override
                public void call(Object response) {
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    throwable.printStackTrace();
                }
            });
    }

    /**
     * Vrátí url pro daný clánek
     */
    public static String getArticleUrl(Article article) {
        // Used by createShareIntent as the desktop and iOS fallback link.
        return String.format(Locale.getDefault(), "http://news.example/article/detail/%s", article.getId());
    }

    /**
     * Maps the stored setting 0, 1 and 2 to the small, normal and large pixel sizes. Any other
     * value falls back to the normal size; for example, 5 gives article_detail_text_size.
     */
    public static int getTextSize(int textSize) {
        switch (textSize) {
            case 0:
                return App.appInstance.getResources().getDimensionPixelSize(R.dimen.article_detail_text_size_small);
            case 1:
                return App.appInstance.getResources().getDimensionPixelSize(R.dimen.article_detail_text_size);
            case 2:
                return App.appInstance.getResources().getDimensionPixelSize(R.dimen.article_detail_text_size_large);
        }
        return App.appInstance.getResources().getDimensionPixelSize(R.dimen.article_detail_text_size);
    }

    public static void deleteArticle(final Article article, final ArticleDao articleDao) {
        // The success snack is posted at once, before and independently of the background write,
        // so it shows even if markDeleted later fails.
        App.appInstance.rxBus.eventSubject.onNext(new ShowSnackEvent(App.appInstance.getString(R.string.delete_article_success)));
        // subscribeOn moves the doOnNext write onto the io scheduler. The empty onNext exists only
        // so the chain gets subscribed and the error handler can log.
        Observable.just(article)
            .subscribeOn(Schedulers.io())
            .doOnNext(new Action1<Article>() {
                @Override
                public void call(Article item) {
                    articleDao.savedArticleDao.markDeleted(item.getId());
                }
            })
            .subscribe(new Action1<Article>() {
                @Override
                public void call(Article item) {
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    throwable.printStackTrace();
                }
            });
    }

    public static void saveArticle(final Article article, final ArticleDao articleDao, boolean liked) {
        // The favorite-add analytics event carries the liked flag and is recorded before the
        // write. As in deleteArticle, the snack is also posted before the write.
        App.appInstance.getFirebaseAnalyticsHelper().trackFavoriteAdd(liked, article.getCategories());
        App.appInstance.rxBus.eventSubject.onNext(new ShowSnackEvent(App.appInstance.getString(R.string.save_article_success)));
        Observable.just(article)
            .subscribeOn(Schedulers.io())
            .doOnNext(new Action1<Article>() {
                @Override
                public void call(Article item) {
                    SavedArticleDao savedArticleDao = articleDao.savedArticleDao;
                    String articleId = article.getId();
                    BriteDatabase db = articleDao.savedArticleDao.db;
                    // the newly saved article is placed before the current first one
                    int order = 0;
                    // Reads the smallest existing ord and subtracts one from it. For example, a
                    // minimum of -2 gives the new row an ord of -3.
                    Cursor cursor = db.query("select min(ord) from saved_articles", new String[0]);
                    if (cursor.moveToFirst()) {
                        order = cursor.getInt(0);
                    }
                    cursor.close();
                    order--;
                    savedArticleDao.insert(new SavedArticle(articleId, order));
                }
            })
            .subscribe(new Action1<Article>() {
                @Override
                public void call(Article item) {
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    throwable.printStackTrace();
                }
            });
    }

    /**
     * Each call records two analytics events, a Firebase share and a Google Analytics event,
     * whether or not the user completes the share.
     */
    public static Intent createShareIntent(Article article, FirebaseAnalyticsHelper.ScreenName screenName) {
        App.appInstance.getFirebaseAnalyticsHelper().trackShare(screenName, article.getCategories());

        BranchUniversalObject universalObject = new BranchUniversalObject();
        universalObject.setCanonicalIdentifier("share_article");
        // The image URL passes through ImageUtils.buildFitWidthUrl rather than using the raw
        // primary image URL.
        universalObject.setContentImageUrl(ImageUtils.buildFitWidthUrl(App.appInstance, article.getPrimaryImageUrl()));
        universalObject.setTitle(article.getTitle());
        universalObject.setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC);
        universalObject.addContentMetadata("article_id", article.getId());

        LinkProperties linkProperties = new LinkProperties();
        // Desktop and iOS both fall back to the web article URL from getArticleUrl.
        linkProperties.addControlParameter("$desktop_url", getArticleUrl(article));
        linkProperties.addControlParameter("$ios_url", getArticleUrl(article));

        Intent shareLinkIntent = new Intent(Intent.ACTION_SEND);
        shareLinkIntent.setType("text/plain");
        shareLinkIntent.putExtra(Intent.EXTRA_SUBJECT, article.getTitle());

        // Build the short link from the link properties and the universal object
        String linkUrl = universalObject.getShortUrl(App.appInstance, linkProperties);

        // getShortUrl returns the link directly, so the intent text is set only after the link has
        // been produced on the calling thread.
        shareLinkIntent.putExtra(Intent.EXTRA_TEXT, linkUrl);
        GoogleAnalyticsHelper.sendEvent("General", "Sdileni clanku");
        return shareLinkIntent;
    }

    /**
     * Candidate categories come from the article's full categories, or else from its source's
     * category list. If there are none, the result is selectedCategory unchanged.
     */
    public static ArticleCategory resolveCategory(Article article, ArticleCategory selectedCategory) {
        List<ArticleCategory> articleCategories = null;
        if (!ArrayUtils.isEmpty(article.getFullCategories())) {
            articleCategories = article.getFullCategories();
        } else if (article.getSource() != null) {
            List<ArticleCategory> sourceCategories = article.getSource().getCategoriesList();
            if (!ArrayUtils.isEmpty(sourceCategories)) {
                articleCategories = sourceCategories;
            }
        }

        ArticleCategory retCat = null;
        if (selectedCategory != null) {
            // There is no break, so the last candidate that equals selectedCategory or is one of
            // its subcategories wins. For example, with candidates [A, B] that are both
            // subcategories of the selection, the result is B.
            if (!ArrayUtils.isEmpty(articleCategories)) {
                for (ArticleCategory category : articleCategories) {
                    if (category.equals(selectedCategory)) {
                        retCat = category;
                    }
                    if (selectedCategory.getSubcategories() != null) {
                        if (selectedCategory.getSubcategories().contains(category)) {
                            retCat = category;
                        }
                    }
                }
            }
        } else {
            // With no selection, the first candidate is used.
            if (!ArrayUtils.isEmpty(articleCategories)) {
                retCat = articleCategories.get(0);
            }
        }

        // Returns null only when there is no selection and no matching candidate.
        return retCat != null ? retCat : selectedCategory;
    }

    /**
     * Null input yields an empty string. A string that is not an ISO date-time makes Joda throw
     * IllegalArgumentException.
     */
    public static String formatPublishedTime(Context context, String strPublishedAt) {
        if (strPublishedAt == null) {
            return "";
        }

        Date publishedAt = ISODateTimeFormat.dateTime().parseDateTime(strPublishedAt).toDate();
        // A future timestamp gives a negative delta and therefore reads as now.
        long delta = System.currentTimeMillis() - publishedAt.getTime();

        if (delta < 1000 * 60) {
            return context.getString(R.string.article_published_time_now);
        } else if (delta < 1000 * 60 * 60) {
            long minutes = delta / 1000 / 60;
            return String.format(context.getString(R.string.article_published_time_minutes), minutes);
        } else if (delta < 1000 * 60 * 60 * 24) {
            long hours = delta / 1000 / 60 / 60;
            return String.format(context.getResources().getQuantityString(R.plurals.article_published_time_hours,
                (int) hours), hours);
        }

        // From one day on, the absolute date is shown as dd. MM. yyyy in the default locale and
        // time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("dd. MM. yyyy");
        return formatter.format(publishedAt);
    }

}
