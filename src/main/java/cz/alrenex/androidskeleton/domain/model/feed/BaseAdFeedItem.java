/*
 * Shared base for ad entries. It keeps the Ad and also the Article that the ad carries, which is
 * read once at construction.
 */
package cz.alrenex.androidskeleton.domain.model.feed;

import cz.alrenex.androidskeleton.domain.model.Ad;
import cz.alrenex.androidskeleton.domain.model.article.Article;

public abstract class BaseAdFeedItem extends BaseFeedItem {

    public Ad mAdvertisement;
    public Article mArticle;

    public BaseAdFeedItem(int type, Ad advertisement) {
        super(type);
        mAdvertisement = advertisement;
        // The advertisement must be non-null here. setAdvertisement later replaces only
        // mAdvertisement and leaves mArticle as it is.
        mArticle = mAdvertisement.getArticle();
    }

    public Ad getAdvertisement() {
        return mAdvertisement;
    }

    public void setAdvertisement(Ad advertisement) {
        mAdvertisement = advertisement;
    }
}
