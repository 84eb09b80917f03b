/*
 * Common base for every feed entry, and the factory for their view holders. Each item carries an
 * int view type. The adapter reads getType and passes that number to createViewHolder, which
 * inflates a layout and builds the matching holder. Later the adapter calls the item's
 * bindViewHolder with that holder, and the item casts it to the class it expects. The type
 * constants, each getType result and the cases in createViewHolder must therefore agree, or
 * binding meets a holder of the wrong class.
 */
package cz.alrenex.androidskeleton.domain.model.feed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.ui.adapter.feed.IFeedAdapter;
import cz.alrenex.androidskeleton.ui.holder.ArticleAdViewHolder;
import cz.alrenex.androidskeleton.ui.holder.ArticlesSectionViewHolder;
import cz.alrenex.androidskeleton.ui.holder.BigArticleViewHolder;
import cz.alrenex.androidskeleton.ui.holder.InfoTipViewHolder;
import cz.alrenex.androidskeleton.ui.holder.RefreshButtonViewHolder;
import cz.alrenex.androidskeleton.ui.holder.StaticAdViewHolder;
import cz.alrenex.androidskeleton.ui.holder.StaticAdWithArticleViewHolder;
import cz.alrenex.androidskeleton.ui.holder.TipViewHolder;
import cz.alrenex.androidskeleton.ui.holder.TrendsSectionViewHolder;
import cz.alrenex.androidskeleton.ui.holder.TrendsViewHolder;
import cz.alrenex.androidskeleton.ui.listener.TipListener;
import cz.alrenex.androidskeleton.utils.AdapterHelper;
import cz.alrenex.androidskeleton.utils.UiUtils;

public abstract class BaseFeedItem {
    /**
     * View type ids. Every case label in createViewHolder must be distinct, including each
     * TYPE_ARTICLE_SECTION_BASE + n sum for n from one to six (34 to 39), because they all share
     * one switch.
     */
    public static final int TYPE_ARTICLE = 1;
    public static final int TYPE_ARTICLE_OPENER = 8;
    public static final int TYPE_ARTICLE_PROMO = 16;
    public static final int TYPE_ARTICLE_SECTION = 10;
    /**
     * Not returned on its own by section items. ArticlesSectionFeedItem adds its article count to
     * it, and createViewHolder handles counts from one to six.
     */
    public static final int TYPE_ARTICLE_SECTION_BASE = 33;
    /**
     * Used instead of BASE + 1 when a section's single article has no primary image.
     */
    public static final int TYPE_ARTICLE_SECTION_BASE_SINGLE_WITHOUT_IMAGE = 12;
    public static final int TYPE_ARTICLE_AD = 13;
    public static final int TYPE_TRENDS_GALLERY = 2;
    public static final int TYPE_TRENDS_WITH_ARTICLES = 11;
    public static final int TYPE_INFO_TIP = 7;
    public static final int TYPE_REFRESH = 4;
    public static final int TYPE_TIP = 3;
    public static final int TYPE_STATIC_AD = 14;
    public static final int TYPE_AD_STATIC_WITH_ARTICLE = 15;

    public static final String TAG = BaseFeedItem.class.getName();
    /**
     * Public and mutable. The opener and promo items overwrite it through setType after
     * construction.
     */
    public int mType;

    public BaseFeedItem(int type) {
        mType = type;
    }

    /**
     * Receives a holder created for this item's getType value. Implementations cast it to their
     * own holder class and should reset any view state that a recycled holder may still carry.
     */
    public abstract void bindViewHolder(RecyclerView.ViewHolder viewHolder);

    /**
     * Overridable. ArticlesSectionFeedItem computes its type from its contents instead of
     * returning mType.
     */
    public int getType() {
        return mType;
    }

    public void setType(int type) { mType = type; }

    /**
     * Inflates the layout for viewType into parent and wraps it in the matching holder, taking
     * listeners, the category and the click action from the adapter. A viewType with no case here
     * returns null, so only values produced by the items' getType should reach it.
     */
    public static RecyclerView.ViewHolder createViewHolder(IFeedAdapter adapter, int viewType, ViewGroup parent) {
        switch (viewType) {
            case TYPE_ARTICLE:
            case TYPE_ARTICLE_OPENER:
            case TYPE_ARTICLE_PROMO:
                // openers and promos use the opener layout on tablets only
                if (viewType != TYPE_ARTICLE && !UiUtils.isTablet(parent.getContext())) {
                    // Rewriting viewType only steers the inner switch. For example, a promo on a
                    // phone inflates item_feed_aricle_big, and on a tablet it inflates
                    // item_article_opener.
                    viewType = TYPE_ARTICLE;
                }
                View articleView = null;
                switch (viewType) {
                    case TYPE_ARTICLE:
                        BigArticleViewHolder.getLayoutResId();
                        articleView = AdapterHelper.inflate2(parent, R.layout.item_feed_aricle_big);
                        break;
                    case TYPE_ARTICLE_OPENER:
                    case TYPE_ARTICLE_PROMO:
                        articleView = AdapterHelper.inflate2(parent, R.layout.item_article_opener);
                        break;
                }
                // All three types share BigArticleViewHolder, so both layouts must provide the
                // views that ArticleFeedItem binds: the content, the seen icon and the article
                // text.
                return new BigArticleViewHolder(articleView, adapter.getArticleMenuClickListener(), adapter.getArticleCategory(), adapter.getArticleClickAction());
            case TYPE_ARTICLE_AD:
                // Ad articles reuse the big-article layout but get an ArticleAdViewHolder wired to
                // the adapter's ad click listener.
                View adArticleView = AdapterHelper.inflate2(parent, R.layout.item_feed_aricle_big);
                return new ArticleAdViewHolder(adArticleView, adapter.getAdClickListener());
            case TYPE_TIP:
                View tipView = AdapterHelper.inflate2(parent, R.layout.item_tip);
                TipListener tipListener = adapter.getTipListener();
                return new TipViewHolder(tipView, tipListener);
            case TYPE_ARTICLE_SECTION:
                View gridSectionView = AdapterHelper.inflate2(parent, R.layout.item_feed_tablet_grid);
                return new ArticlesSectionViewHolder(gridSectionView, adapter.getArticleMenuClickListener(), adapter.getArticleCategory(), adapter.getArticleClickAction());
            // Each count maps to a layout with that many cards, from BASE + 1 = 34 up to BASE + 6
            // = 39. A section of seven or more articles matches no case.
            case TYPE_ARTICLE_SECTION_BASE + 1:
                View gridSectionOneView = AdapterHelper.inflate2(parent, R.layout.item_article_tablet_feed_1);
                return new ArticlesSectionViewHolder(gridSectionOneView, adapter.getArticleMenuClickListener(), adapter.getArticleCategory(), adapter.getArticleClickAction());
            case TYPE_ARTICLE_SECTION_BASE + 2:
                View gridSectionTwoView = AdapterHelper.inflate2(parent, R.layout.item_article_tablet_feed_2);
                return new ArticlesSectionViewHolder(gridSectionTwoView, adapter.getArticleMenuClickListener(), adapter.getArticleCategory(), adapter.getArticleClickAction());
            case TYPE_ARTICLE_SECTION_BASE + 3:
                View gridSectionThreeView = AdapterHelper.inflate2(parent, R.layout.item_article_tablet_feed_3);
                return new ArticlesSectionViewHolder(gridSectionThreeView, adapter.getArticleMenuClickListener(), adapter.getArticleCategory(), adapter.getArticleClickAction());
            case TYPE_ARTICLE_SECTION_BASE + 4:
                View gridSectionFourView = AdapterHelper.inflate2(parent, R.layout.item_article_tablet_feed_4);
                return new ArticlesSectionViewHolder(gridSectionFourView, adapter.getArticleMenuClickListener(), adapter.getArticleCategory(), adapter.getArticleClickAction());
            case TYPE_ARTICLE_SECTION_BASE + 5:
                View gridSectionFiveView = AdapterHelper.inflate2(parent, R.layout.item_article_tablet_feed_5);
                return new ArticlesSectionViewHolder(gridSectionFiveView, adapter.getArticleMenuClickListener(), adapter.getArticleCategory(), adapter.getArticleClickAction());
            case TYPE_ARTICLE_SECTION_BASE + 6:
                View gridSectionSixView = AdapterHelper.inflate2(parent, R.layout.item_article_tablet_feed_6);
                return new ArticlesSectionViewHolder(gridSectionSixView, adapter.getArticleMenuClickListener(), adapter.getArticleCategory(), adapter.getArticleClickAction());
            case TYPE_TRENDS_GALLERY:
                View galleryTrendsView = AdapterHelper.inflate2(parent, R.layout.item_trends_gallery);
                return new TrendsViewHolder(galleryTrendsView);
            case TYPE_INFO_TIP:
                View infoTipView = AdapterHelper.inflate2(parent, R.layout.item_info_tip);
                TipListener infoTipListener = adapter.getTipListener();
                return new InfoTipViewHolder(infoTipView, infoTipListener);
            case TYPE_TRENDS_WITH_ARTICLES:
                View trendsView = AdapterHelper.inflate2(parent, R.layout.item_feed_trends);
                return new TrendsSectionViewHolder(trendsView, adapter.getArticleMenuClickListener(), adapter.getArticleCategory(), adapter.getArticleClickAction());
            // The refresh button takes its colour from the adapter category's gradient start
            // color, or the hex string #ff0000 when there is no category.
            case TYPE_REFRESH:
                View refreshView = AdapterHelper.inflate2(parent, R.layout.item_refresh_button);
                String color = adapter.getArticleCategory() != null ? adapter.getArticleCategory().getGradientStartColor() : "#ff0000";
                return new RefreshButtonViewHolder(refreshView, color);
            case TYPE_STATIC_AD:
                View staticAdView = AdapterHelper.inflate2(parent, R.layout.item_ad_static);
                adapter.getAdClickListener();
                return new StaticAdViewHolder(staticAdView);
            // A combined ad-and-article row. The holder needs the ad click listener as well as the
            // article menu listener, category and click action.
            case TYPE_AD_STATIC_WITH_ARTICLE:
                View staticAdArticleView = AdapterHelper.inflate2(parent, R.layout.item_ad_image_with_article_tablet_feed);
                return new StaticAdWithArticleViewHolder(staticAdArticleView, adapter.getAdClickListener(), adapter.getArticleMenuClickListener(), adapter.getArticleCategory(), adapter.getArticleClickAction());
            // The imageless single-article layout still uses ArticlesSectionViewHolder, so
            // ArticlesSectionFeedItem binds it the same way as the counted layouts.
            case TYPE_ARTICLE_SECTION_BASE_SINGLE_WITHOUT_IMAGE:
                View gridSectionOneViewWithoutImg = AdapterHelper.inflate2(parent, R.layout.item_article_tablet_feed_1_without_img);
                return new ArticlesSectionViewHolder(gridSectionOneViewWithoutImg, adapter.getArticleMenuClickListener(), adapter.getArticleCategory(), adapter.getArticleClickAction());
        }
        return null;
    }
}
