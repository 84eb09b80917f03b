/*
 * Plain container that holds a list of feed items next to lists of ads, articles and trends, one
 * tip and an orientation int. It has no behaviour of its own.
 */
package cz.alrenex.androidskeleton.domain.model.feed;

import cz.alrenex.androidskeleton.domain.model.Ad;
import cz.alrenex.androidskeleton.domain.model.Trend;
import cz.alrenex.androidskeleton.domain.model.article.Article;
import cz.alrenex.androidskeleton.utils.Tip;

import java.util.List;

public class FeedItems {
    public List<BaseFeedItem> mItems;
    public List<Ad> mAds;
    public List<Article> mArticles;
    public Tip mTip;
    public List<Trend> mTrends;
    public int mOrientation;
}
