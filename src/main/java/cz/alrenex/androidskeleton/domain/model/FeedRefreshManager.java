package cz.alrenex.androidskeleton.domain.model;

import cz.alrenex.androidskeleton.interactor.article.IArticleInteractor;

import rx.Subscription;

public class FeedRefreshManager {

    public static final String TAG = FeedRefreshManager.class.getName();

    /**
     * 1000 * 60 * 60 = 3,600,000 ms, one hour; used by isItTimeToShowNewContentButton.
     */
    public static final long DOWNLOAD_AUTOMATICALLY_AFTER_TIME = 1000 * 60 * 60;

    /**
     * Stays zero until the first DOWNLOADED state or the first button check, so
     * isItTimeToDownloadNewArticles returns true before then.
     */
    public long mLastArticleDownloadTime;
    public boolean mFirstDownload = true;
    public final Subscription mStateSubscription;

    public FeedRefreshManager(IArticleInteractor articleInteractor) {
        // last article download time is stored as unix timestamp
        mStateSubscription = articleInteractor.getDownloadingState()
                                              .subscribe(state -> {
                                                  switch (state) {
                                                      case DOWNLOADED:
                                                          mLastArticleDownloadTime = System.currentTimeMillis();
                                                          break;
                                                      default:
                                                          break;
                                                  }
                                              });
    }

    /**
     * After this, DOWNLOADED states no longer update mLastArticleDownloadTime.
     */
    public void clean() {
        mStateSubscription.unsubscribe();
    }

    // check if new articles should be downloaded
    // true if last download was more than 12 hours ago
    public boolean isItTimeToDownloadNewArticles() {
        long timeNow = System.currentTimeMillis();
        // 1000 * 60 * 60 * 12 = 43,200,000 ms. The product still fits in int before it is widened
        // to long.
        long updateScoresCooldown = 1000 * 60 * 60 * 12;
        return mLastArticleDownloadTime + updateScoresCooldown < timeNow;
    }

    // check if refresh content button should be shown
    // true if this is not the first check and last download was more than 1 hour ago
    public boolean isItTimeToShowNewContentButton() {
        // Seeding the time on the first check keeps the button hidden for at least an hour after
        // startup when nothing has downloaded yet.
        if (mFirstDownload && mLastArticleDownloadTime == 0) {
            mLastArticleDownloadTime = System.currentTimeMillis();
        }
        // The first call always returns false, whatever the stored time.
        boolean first = mFirstDownload;
        mFirstDownload = false;
        long timeNow = System.currentTimeMillis();
        return (mLastArticleDownloadTime + DOWNLOAD_AUTOMATICALLY_AFTER_TIME < timeNow) && !first;
    }
}
