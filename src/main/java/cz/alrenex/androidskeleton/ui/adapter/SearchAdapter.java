/*
 * Shows search results in one RecyclerView list, in this order: matching categories,
 * subcategories, one row holding all keywords, sources, then feed items, with an optional loading
 * footer at the end. setResponse fills the four search lists and feedItems is set from outside;
 * getItemCount, getItemViewType and onBindViewHolder must each walk the sections in that same
 * order. A position maps to a section and an index inside it by subtracting the sizes of the
 * sections before it. createItemViewHolder builds a holder for each view type, and feed items
 * create and bind their own holders.
 */
package cz.alrenex.androidskeleton.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.domain.model.ArticleCategory;
import cz.alrenex.androidskeleton.domain.model.Source;
import cz.alrenex.androidskeleton.domain.model.article.Article;
import cz.alrenex.androidskeleton.domain.model.feed.BaseFeedItem;
import cz.alrenex.androidskeleton.domain.response.SearchResponse;
import cz.alrenex.androidskeleton.ui.adapter.base.BaseLoadingFooterAdapter;
import cz.alrenex.androidskeleton.ui.adapter.feed.IFeedAdapter;
import cz.alrenex.androidskeleton.ui.holder.CategoryViewHolder;
import cz.alrenex.androidskeleton.ui.holder.KeywordsViewHolder;
import cz.alrenex.androidskeleton.ui.holder.SubcategoryViewHolder;
import cz.alrenex.androidskeleton.ui.holder.WebViewHolder;
import cz.alrenex.androidskeleton.ui.listener.AdClickListener;
import cz.alrenex.androidskeleton.ui.listener.ArticleMenuClickListener;
import cz.alrenex.androidskeleton.ui.listener.CheckableListItemListener;
import cz.alrenex.androidskeleton.ui.listener.KeywordClickListener;
import cz.alrenex.androidskeleton.ui.listener.TipListener;
import cz.alrenex.androidskeleton.utils.AdapterHelper;
import cz.alrenex.androidskeleton.utils.ImageUtils;
import cz.alrenex.androidskeleton.utils.UiUtils;
import cz.alrenex.imageserver.Crop;

import java.util.List;

import rx.functions.Action1;

public class SearchAdapter extends BaseLoadingFooterAdapter implements IFeedAdapter {

    // view type of the loading footer
    private static final int SHOW_ALL = 131;
    /**
     * These section view types share one value space with SHOW_ALL and with the types returned by
     * BaseFeedItem.getType, so they must not clash with either, or createItemViewHolder would pick
     * the wrong holder.
     */
    private static final int VIEW_TYPE_CAT_CATEGORY = 200;
    private static final int VIEW_TYPE_CAT_SUBCATEGORY = 201;
    private static final int VIEW_TYPE_CAT_SOURCE = 202;
    private static final int VIEW_TYPE_KEYWORDS = 203;

    /**
     * Only used to build WebViewHolder instances in createItemViewHolder.
     */
    public Context context;

    public List<ArticleCategory> categories;
    public List<ArticleCategory> subcategories;
    public List<Source> sources;
    public List<String> keywords;

    /**
     * Assigned from outside rather than by setResponse, so setResponse(null) leaves these items in
     * place; they are listed after the sources.
     */
    public List<BaseFeedItem> feedItems;

    public CheckableListItemListener<ArticleCategory> categoryListener;
    public CheckableListItemListener<Source> sourceListener;
    public KeywordClickListener keywordListener;
    public ArticleMenuClickListener articleMenuListener;

    public Action1<Article> articleAction;

    public SearchAdapter(Context context,
            CheckableListItemListener<ArticleCategory> categoryListener,
            CheckableListItemListener<Source> sourceListener, KeywordClickListener keywordListener,
            ArticleMenuClickListener articleMenuListener) {
        this.context = context;
        this.categoryListener = categoryListener;
        this.sourceListener = sourceListener;
        this.keywordListener = keywordListener;
        this.articleMenuListener = articleMenuListener;
    }

    /**
     * A null response clears all four search sections at once; notifyDataSetChanged then rebinds
     * every row because section offsets shift.
     */
    public void setResponse(SearchResponse searchResponse) {
        if (searchResponse == null) {
            categories = null;
            subcategories = null;
            sources = null;
            keywords = null;
        } else {
            categories = searchResponse.getCategories();
            subcategories = searchResponse.getSubcategories();
            sources = searchResponse.getSources();
            keywords = searchResponse.getKeywords();
        }
        notifyDataSetChanged();
    }

    /**
     * Returns true for the keywords row, the last category, the last subcategory, and any position
     * at or past the combined category, subcategory and source counts (only when sources is
     * non-null).
     */
    public boolean isFooterPosition(int position) {
        int itemViewType = getItemViewType(position);
        if (itemViewType == VIEW_TYPE_KEYWORDS) {
            return true;
        }

        // we need to have position of item last in list, so count it manually
        int previousSize = 0;
        // previousSize grows one section at a time, so previousSize - 1 is the last position of
        // the section just added.
        if (categories != null) {
            previousSize += categories.size();
            if (position == previousSize - 1) {
                return true;
            }
        }
        if (subcategories != null) {
            previousSize += subcategories.size();
            if (position == previousSize - 1) {
                return true;
            }
        }
        if (sources != null) {
            previousSize += sources.size();

            if (position >= previousSize) {
                return true;
            }
        }
        return false;
    }

    @Override public ArticleMenuClickListener getArticleMenuClickListener() {
        return articleMenuListener;
    }

    @Override
    public int getItemCount() {
        // Each null list counts as zero rows, and the keywords take a single row no matter how
        // many there are.
        int count = 0;
        count += categories != null ? categories.size() : 0;
        count += subcategories != null ? subcategories.size() : 0;
        count += sources != null ? sources.size() : 0;
        count += (keywords != null && !keywords.isEmpty()) ? 1 : 0;
        count += feedItems != null ? feedItems.size() : 0;

        // showFooter comes from the base class and adds one trailing row for the loading footer.
        if (showFooter) {
            count++;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        if (categories != null && position < categories.size()) {
            return VIEW_TYPE_CAT_CATEGORY;
        }
        // previousSize is the number of rows before the section being tested. With 2 categories, 3
        // subcategories, keywords and 4 sources, positions 0-1 are categories, 2-4 subcategories,
        // 5 keywords, 6-9 sources and 10 onward feed items.
        int previousSize = 0;
        previousSize += categories != null ? categories.size() : 0;
        if (subcategories != null && position < previousSize + subcategories.size()) {
            return VIEW_TYPE_CAT_SUBCATEGORY;
        }
        previousSize += subcategories != null ? subcategories.size() : 0;
        if (keywords != null && !keywords.isEmpty() && position < previousSize + 1) {// keywordsresult is 1 item wrapped mKeywordsLayout
            return VIEW_TYPE_KEYWORDS;
        }
        previousSize += keywords != null && !keywords.isEmpty() ? 1 : 0;
        if (sources != null && position < previousSize + sources.size()) {
            return VIEW_TYPE_CAT_SOURCE;
        }
        previousSize += sources != null && !sources.isEmpty() ? sources.size() : 0;
        if (feedItems != null && position < previousSize
                + feedItems.size()) {
            // Feed items supply their own view type, which createItemViewHolder hands to
            // BaseFeedItem.createViewHolder.
            return feedItems.get(position - previousSize).getType();
        }
        // Positions past every section, such as the footer, are resolved by the base class.
        return resolveItemViewType(position, -1);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int viewType = getItemViewType(position);

        // Offset of the current section's first row, so index = position - offset. Using the
        // example above, source position 7 gets offset 2 + 3 + 1 = 6 and index 1.
        int differenceFromCurrentPosition = 0;
        switch (viewType) {
            case SHOW_ALL:
            break;
            case VIEW_TYPE_KEYWORDS:
                differenceFromCurrentPosition = 0 + (subcategories == null ? 0 : subcategories.size())
                        + (categories == null ? 0 : categories.size());
            break;
            case VIEW_TYPE_CAT_SOURCE:
                differenceFromCurrentPosition = 0 + (keywords == null || keywords.isEmpty() ? 0 : 1)
                        + (subcategories == null ? 0 : subcategories.size()) + (categories == null
                        ? 0
                        : categories.size());
            break;
            case VIEW_TYPE_CAT_SUBCATEGORY:
                differenceFromCurrentPosition = 0 + (categories == null ? 0 : categories.size());
            break;
            case VIEW_TYPE_CAT_CATEGORY:differenceFromCurrentPosition = 0;
            break;
            default:differenceFromCurrentPosition = 0 + (sources == null ? 0 : sources.size())
                        + (keywords == null || keywords.isEmpty() ? 0 : 1)
                        + (subcategories == null ? 0 : subcategories.size()) + (categories == null
                        ? 0
                        : categories.size());
            break;
        }

        // isFirst marks the first row of a section, which is the only row whose section title is
        // shown.
        boolean isFirst = (position - differenceFromCurrentPosition) == 0;
        int index = position - differenceFromCurrentPosition;

        switch (viewType) {
            case VIEW_TYPE_CAT_CATEGORY:
                final ArticleCategory category = categories.get(index);
                final CategoryViewHolder vhCategory = (CategoryViewHolder) holder;
                vhCategory.listener = categoryListener;
                vhCategory.mTxtTitle.setVisibility(isFirst ? View.VISIBLE : View.GONE);
                vhCategory.mTxtName.setText(category.getName());

                Context ctx = vhCategory.itemView.getContext();
                String firstLetter = category.getName();
                // An empty or null name gives an empty initial instead of failing on substring.
                firstLetter = TextUtils.isEmpty(firstLetter) ? "" : firstLetter.substring(0, 1);
                Bitmap placeHolder = UiUtils.createInitialsBitmap(ctx, firstLetter,
                        ctx.getResources().getColor(R.color.subcategory_image_background),
                        ctx.getResources().getDimensionPixelSize(R.dimen.subcategory_item_image_size),
                        UiUtils.dpToPx(ctx, 16),
                        Color.WHITE, 0);
                BitmapDrawable d = new BitmapDrawable(ctx.getResources(), placeHolder);
                // Without an icon the initials bitmap is shown; otherwise the image URL is
                // resolved asynchronously and the holder loads it.
                if (category.getIcon() == null) {
                    vhCategory.mImage.setImageDrawable(d);
                } else {
                    ImageUtils.getImageUrlObservable(category.getIcon(), vhCategory.mImage,
                            Crop.FIT, true).subscribe(finalUrl -> {
                        vhCategory.loadCategoryImage(ctx, category, finalUrl);
                    });
                }

                // The old listener is removed before setChecked, so restoring a recycled holder's
                // checkbox state does not report a follow change for the new item.
                vhCategory.mCheckFollow.setOnCheckedChangeListener(null);
                vhCategory.mCheckFollow.setChecked(category.isFavorite());
                vhCategory.mContainer.setOnClickListener(view -> {
                    vhCategory.onItemClick(category, view);
                } );
                vhCategory.mCheckFollow.setOnCheckedChangeListener((compoundButton, isToggeled) -> {
                    vhCategory.onFollowChanged(category, compoundButton, isToggeled);});
                holder.itemView.setBackgroundResource(R.color.white);
                // Category, subcategory and source rows get the negative side margins; keywords
                // and feed rows keep their own layout margins.
                applyNegativeMargins(holder);
            break;
            case VIEW_TYPE_CAT_SUBCATEGORY:
                final ArticleCategory subcategory = subcategories.get(index);
                SubcategoryViewHolder vhSubcategory = (SubcategoryViewHolder) holder;
                vhSubcategory.listener = categoryListener;
                vhSubcategory.bindCategory(subcategory, isFirst, false);
                holder.itemView.setBackgroundResource(R.color.white);
                applyNegativeMargins(holder);
            break;
            case VIEW_TYPE_CAT_SOURCE:
                final Source source = sources.get(index);
                WebViewHolder vh = (WebViewHolder) holder;
                vh.listener = sourceListener;
                vh.mTxtTitle.setVisibility(isFirst ? View.VISIBLE : View.GONE);
                vh.mName.setText(source.getName());
                vh.mDescription.setText(source.getDescription());

                vh.mCheckFollow.setOnCheckedChangeListener(null);
                vh.mCheckFollow.setChecked(source.isFavorite());

                vh.mContainer.setOnClickListener(view -> {
                    vh.onItemClick(source, view);
                } );
                vh.mCheckFollow.setOnCheckedChangeListener((compoundButton, isToggeled) -> {
                    vh.onFollowChanged(source, compoundButton, isToggeled);});

                if (TextUtils.isEmpty(source.getImage())) {

                    // With no image the border is hidden on phones and a placeholder built from
                    // the source name is shown.
                    if (!vh.isTablet) vh.mImage.setBorderColor(Color.TRANSPARENT);
                    vh.setPlaceholderImage(vh.itemView.getContext(), source.getName());
                } else {
                    if (!vh.isTablet) {
                        vh.mImage.setBorderColor(ContextCompat.getColor(vh.itemView.getContext(), R.color.img_source_border_color));
                    }
                    // Clearing the drawable stops a recycled holder from showing the previous
                    // source's image while the new URL loads.
                    vh.mImage.setImageDrawable(null);
                    // A negative minHeight means it is not known yet, so the view width is
                    // observed and the height is derived from it; afterwards the stored value is
                    // reused directly.
                    if (vh.minHeight < 0) {
                        ImageUtils.observeViewWidth(vh.mImage).subscribe(width -> {
                            vh.setImageMinHeight(width);
                        });
                    } else {
                        vh.mImage.setMinimumHeight(vh.minHeight);
                    }
                    ImageUtils.fetchImageUrl(source.getImage(), vh.mImage).subscribe(url -> {
                        vh.loadImage(source, url);});
                }

                holder.itemView.setBackgroundResource(R.color.white);
                applyNegativeMargins(holder);
            break;
            case VIEW_TYPE_KEYWORDS:

                KeywordsViewHolder vhKeywords = (KeywordsViewHolder) holder;
                List<String> keywordsList = keywords;
                KeywordClickListener keywordListener = this.keywordListener;
                // Labels are cleared first because a recycled holder would otherwise keep the
                // previous bind's keywords.
                vhKeywords.mKeywordsLayout.removeAllLabels();
                for (String keyword : keywordsList) {
                    vhKeywords.mKeywordsLayout.addLabel(keyword);
                }

                // The lambda captures the listener held at bind time in a local, not the field.
                vhKeywords.mKeywordsLayout.setOnLabelClickListener(label -> {
                    KeywordsViewHolder.notifyKeywordClicked(keywordListener, label);});
                holder.itemView.setBackgroundResource(R.color.white);
            break;
            case SHOW_ALL:
                super.onBindViewHolder(holder, position);
            break;
            default:BaseFeedItem item = feedItems.get(index);
                item.bindViewHolder(holder);
                // Only the first feed item shows the articles section title, if its layout has
                // one.
                if (holder.itemView.findViewById(R.id.txt_articles_title) != null)
                    holder.itemView.findViewById(R.id.txt_articles_title)
                            .setVisibility(index == 0 ? View.VISIBLE : View.GONE);
            break;
        }
        // The base class binding runs after every view type.
        super.onBindViewHolder(holder, position);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, final int viewType) {
        switch (viewType) {
            case VIEW_TYPE_CAT_CATEGORY:
                return new CategoryViewHolder(
                        AdapterHelper.inflate2(parent, R.layout.item_category_row));
            case VIEW_TYPE_CAT_SUBCATEGORY:
                return new SubcategoryViewHolder(
                        AdapterHelper.inflate2(parent, R.layout.item_subcategory));
            case VIEW_TYPE_CAT_SOURCE:
                return new WebViewHolder(context, AdapterHelper.inflate2(parent, R.layout.item_web));
            case VIEW_TYPE_KEYWORDS:
                return new KeywordsViewHolder(AdapterHelper.inflate2(parent, R.layout.item_keywords));
            case SHOW_ALL:
                return super.createItemViewHolder(parent, viewType);
            default:
                // Feed item types are built by BaseFeedItem, which receives this adapter for its
                // listeners and actions.
                return BaseFeedItem.createViewHolder(this, viewType, parent);
        }
    }

    /**
     * Pulls the row 4dp past each side of the list. The leftMargin >= 0 check makes this happen
     * once per layout params: a rebind sees the negative margin and leaves it alone.
     */
    public final void applyNegativeMargins(RecyclerView.ViewHolder holder) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        if (lp.leftMargin >= 0) {
            lp.leftMargin = -UiUtils.dpToPx(holder.itemView.getContext(), 4);
            lp.rightMargin = -UiUtils.dpToPx(holder.itemView.getContext(), 4);
            holder.itemView.setLayoutParams(lp);
        }
    }

    @Override public Action1<Article> getArticleClickAction() {
        return articleAction;
    }

    /**
     * This and the next two hooks return null, so feed items bound here get no category, tip
     * listener or ad listener from this adapter.
     */
    @Override public ArticleCategory getArticleCategory() {
        return null;
    }

    @Override public TipListener getTipListener() {
        return null;
    }

    @Override public AdClickListener getAdClickListener() {
        return null;
    }
}
