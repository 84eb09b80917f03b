/*
 * Warms the image cache for a list of ads. The returned Observable is cold, so nothing is fetched
 * until someone subscribes. No scheduler is set, so the work runs on the subscriber's thread. Once
 * every ad has been handled, it emits the ads back as one list.
 */
package cz.alrenex.androidskeleton.utils;

import android.content.Context;
import android.text.TextUtils;

import cz.alrenex.androidskeleton.domain.model.Ad;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class AdsUtils {

    /**
     * Each element must be an Ad, because the callback casts it to Ad.
     */
    public static Observable preloadAdImages(final Context context, List ads) {
        return Observable.from(ads)
            .doOnNext(new Action1<Ad>() {
                @Override
                public void call(Ad ad) {
                    // Each of the four ad image fields is cached as a square image only when it is
                    // not empty; null or empty URLs are skipped.
                    if (!TextUtils.isEmpty(ad.getImageArticle())) {
                        ImageUtils.cacheSquareImage(context, ad.getImageArticle());
                    }
                    if (!TextUtils.isEmpty(ad.getImageArticles())) {
                        ImageUtils.cacheSquareImage(context, ad.getImageArticles());
                    }
                    if (!TextUtils.isEmpty(ad.getImageSwipe())) {
                        ImageUtils.cacheSquareImage(context, ad.getImageSwipe());
                    }
                    if (!TextUtils.isEmpty(ad.getImageLockscreen())) {
                        ImageUtils.cacheSquareImage(context, ad.getImageLockscreen());
                    }
                    // The linked article's image goes through cacheImage instead, and only when
                    // the article exists and has a URL.
                    if (ad.getArticle() != null && !TextUtils.isEmpty(ad.getArticle().getPrimaryImageUrl())) {
                        ImageUtils.cacheImage(ad.getArticle().getPrimaryImageUrl(), context);
                    }
                }
            })
            .toList();
    }

}
