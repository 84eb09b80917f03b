/*
 * Builds one scrolling list for a category or region detail screen by stacking rows in a fixed
 * order: one row per subcategory, an optional sources row, an optional regional sources row, the
 * feed items, and a loading footer when showFooter is set. getItemViewType maps each position onto
 * that order, createItemViewHolder turns the type into a holder, and onBindViewHolder fills it;
 * feed rows hand off to their own BaseFeedItem. The number of header rows before the feed is
 * cached in otherItemCount and shared by these methods.
 */
package cz.alrenex.androidskeleton.ui.adapter;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.domain.model.ArticleCategory;
import cz.alrenex.androidskeleton.domain.model.Source;
import cz.alrenex.androidskeleton.domain.model.article.Article;
import cz.alrenex.androidskeleton.domain.model.feed.BaseFeedItem;
import cz.alrenex.androidskeleton.ui.adapter.base.BaseLoadingFooterAdapter;
import cz.alrenex.androidskeleton.ui.adapter.feed.IFeedAdapter;
import cz.alrenex.androidskeleton.ui.holder.SubcategoryViewHolder;
import cz.alrenex.androidskeleton.ui.listener.AdClickListener;
import cz.alrenex.androidskeleton.ui.listener.ArticleMenuClickListener;
import cz.alrenex.androidskeleton.ui.listener.CheckableListItemListener;
import cz.alrenex.androidskeleton.ui.listener.TipListener;
import cz.alrenex.androidskeleton.utils.AdapterHelper;
import cz.alrenex.androidskeleton.utils.ArrayUtils;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class CategoryDetailAdapter extends BaseLoadingFooterAdapter implements IFeedAdapter {

    /**
     * Category whose subcategories open the list and whose colour tints the source icon
     * placeholders; null means no subcategory rows and the primary colour instead.
     */
    public ArticleCategory category;
    /**
     * Cached count of rows before the feed; -1 makes getOtherItemCount2 recompute it, and any
     * other value is returned unchanged.
     */
    public int otherItemCount;
    public List<BaseFeedItem> feedItems;
    /**
     * Null drops the sources row entirely; an empty list keeps the row but hides its info text.
     */
    public List<Source> sources;
    /**
     * Null drops the regional row; an empty list keeps the row with its header hidden.
     */
    public List<Source> regionalSources;

    public CheckableListItemListener<ArticleCategory> categoryListener;
    public CheckableListItemListener<Source> sourceListener;

    /**
     * True selects the category wording for the sources info text, false the region wording.
     */
    public final boolean categoryMode;
    public AdClickListener adClickListener;
    public ArticleMenuClickListener articleMenuListener;
    public Action1<Article> articleClickAction;

    public CategoryDetailAdapter(ArticleMenuClickListener articleMenuListener, boolean categoryMode) {
        this.articleMenuListener = articleMenuListener;
        this.categoryMode = categoryMode;
    }

    /**
     * The types from getItemViewType pick the holder here; any type other than 0, 2, 3 and the
     * footer type is treated as a feed item type, so feed items must not use those values.
     */
    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        String message = "onCreateViewHolder() called with: parent = [" + parent + "], viewType = [" + viewType + "]";
        switch (viewType) {
            case 0: // subcategory
                return new SubcategoryViewHolder(AdapterHelper.inflate2(parent, R.layout.item_subcategory));
            case TYPE_LOADING_FOOTER:
                return super.createItemViewHolder(parent, viewType);
            case 2: // sources
                return new SourcesViewHolder(AdapterHelper.inflate2(parent, R.layout.item_sources));
            case 3: // regional sources
                return new RegionalSourcesViewHolder(AdapterHelper.inflate2(parent, R.layout.item_regional_sources));
            default:
                return BaseFeedItem.createViewHolder(this, viewType, parent);
        }
    }

    @Override
    public ArticleCategory getArticleCategory() {
        return category;
    }

    @Override
    public AdClickListener getAdClickListener() {
        return adClickListener;
    }

    @Override
    public ArticleMenuClickListener getArticleMenuClickListener() {
        return articleMenuListener;
    }

    /**
     * Counts the header rows as the subcategories plus one for each non-null sources list, then
     * stores the result. Example: 3 subcategories with both source lists set gives 5. The result
     * is kept until otherItemCount is reset to -1, so changing category, sources or
     * regionalSources without that reset leaves positions computed with the old count.
     */
    public final int getOtherItemCount2() {
        if (otherItemCount == -1) {
            int count = (sources != null ? 1 : 0) + (regionalSources != null ? 1 : 0) + (category != null && category.getSubcategories() != null
                    ? category.getSubcategories().size() : 0);
            String message = "getOtherItemCount() returned: " + count;
            otherItemCount = count;
        }
        return otherItemCount;
    }

    /**
     * Example: 5 header rows, 10 feed items and a shown footer give 16 rows.
     */
    @Override
    public int getItemCount() {
        return getOtherItemCount2() + (feedItems != null ? feedItems.size() : 0) + (showFooter ? 1 : 0);
    }

    /**
     * Types: 0 subcategory, 2 sources, 3 regional sources, 131 loading footer, otherwise the feed item's type.
     */
    @Override
    public int getItemViewType(int position) {
        String message = "getItemViewType() called with: position = [" + position + "]";
        int type;
        // Number of subcategory rows. The sources row sits right after them. The regional row is
        // one further when sources is also set, otherwise at that same spot.
        int subCount = category != null && category.getSubcategories() != null ? category.getSubcategories().size() : 0;
        if (category != null && category.getSubcategories() != null && position < category.getSubcategories().size()) {
            type = 0;
        } else if (sources != null && position == subCount) {
            type = 2;
        } else if (regionalSources != null && position == subCount + (sources != null ? 1 : 0)) {
            type = 3;
        } else {
            // Feed rows start after the header rows. With 5 header rows, position 5 reads
            // feedItems[0]. With 10 items, position 15 falls past the end, becomes -1 and is shown
            // as the loading footer.
            if (feedItems != null && position - getOtherItemCount2() < feedItems.size()) {
                type = feedItems.get(position - getOtherItemCount2()).getType();
            } else {
                type = -1;
            }
        }

        if (type == -1) {
            type = TYPE_LOADING_FOOTER;
        }

        return type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        String message = "onBindViewHolder() called with: holder = [" + holder + "], position = [" + position + "]";
        switch (holder.getItemViewType()) {
            case 0:
                SubcategoryViewHolder subcategoryVH = (SubcategoryViewHolder) holder;
                // Subcategory rows come first, so position is used directly as the subcategory
                // index; the third argument is true only for position 0.
                subcategoryVH.bindCategory((ArticleCategory) category.getSubcategories().get(position), false, position == 0);
                // The listener is set on every bind, so a reassigned categoryListener reaches rows
                // as they are rebound.
                subcategoryVH.listener = categoryListener;
                break;
            case TYPE_LOADING_FOOTER:
                super.onBindViewHolder(holder, position);
                break;
            case 2:
                SourcesViewHolder sourcesHolder = (SourcesViewHolder) holder;

                List<Source> sources = this.sources;

                // Color.parseColor throws on a string it cannot parse, so the category colour must
                // be a valid colour string; without a category the primary colour is used.
                int backgroundColor = category != null ? Color.parseColor(category.getColor())
                        : ContextCompat.getColor(holder.itemView.getContext(), R.color.color_primary);

                // set up text based on mode (category/region)
                if (sources != null && sources.size() != 0) {
                    sourcesHolder.mTxtInfo.setVisibility(View.VISIBLE);
                    sourcesHolder.mTxtInfo.setText(categoryMode ? R.string.category_detail_info_sources
                            : R.string.region_detail_info_sources);
                } else {
                    sourcesHolder.mTxtInfo.setVisibility(View.GONE);
                }

                // The nested icon list gets the current sources and colour and is redrawn as a
                // whole.
                sourcesHolder.iconAdapter.sources = sources;
                sourcesHolder.iconAdapter.placeholderColor = backgroundColor;
                sourcesHolder.iconAdapter.notifyDataSetChanged();
                break;

            case 3:
                RegionalSourcesViewHolder regionalsHolder = (RegionalSourcesViewHolder) holder;

                List<Source> regionals = regionalSources;

                int backgroundColor2 = category != null ? Color.parseColor(category.getColor())
                        : ContextCompat.getColor(holder.itemView.getContext(), R.color.color_primary);

                if (ArrayUtils.isEmpty(regionals)) {
                    regionalsHolder.txtRegionHeader.setVisibility(View.GONE);
                } else {
                    regionalsHolder.txtRegionHeader.setVisibility(View.VISIBLE);
                }
                regionalsHolder.iconAdapter.sources = regionals;
                regionalsHolder.iconAdapter.placeholderColor = backgroundColor2;
                regionalsHolder.iconAdapter.notifyDataSetChanged();
                super.onBindViewHolder(holder, position);
                break;
            default:
                // Same offset as getItemViewType: subtracting the header rows reaches the feed
                // item, which binds its own holder.
                feedItems.get(position - getOtherItemCount2()).bindViewHolder(holder);
        }
    }

    /**
     * Copies the given list so later changes to the caller's list do not reach the adapter, then
     * redraws everything. items must not be null, because the ArrayList copy constructor throws on
     * null.
     */
    public void setItems(List<BaseFeedItem> items) {
        this.feedItems = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    @Override
    public Action1<Article> getArticleClickAction() {
        return articleClickAction;
    }

    @Override
    public TipListener getTipListener() {
        return null;
    }

    /**
     * Inner class so it can read the adapter's sourceListener, which it hands to its
     * IconSourceAdapter when the holder is built; set the listener before the row is first
     * created.
     */
    public class SourcesViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.list_sources)
        public RecyclerView mRecyclerviewSources;

        @Bind(R.id.txt_info)
        public TextView mTxtInfo;

        public IconSourceAdapter iconAdapter;

        public SourcesViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            mRecyclerviewSources.setHasFixedSize(true);

            mRecyclerviewSources.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));

            iconAdapter = new IconSourceAdapter(sourceListener);
            mRecyclerviewSources.setAdapter(iconAdapter);
        }
    }

    /**
     * Same setup as SourcesViewHolder, but for the regional list, and it is also given
     * sourceListener when built.
     */
    public class RegionalSourcesViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.list_regional_sources)
        public RecyclerView mRecyclerviewRegionals;

        @Bind(R.id.txt_region_header)
        public TextView txtRegionHeader;

        public IconSourceAdapter iconAdapter;

        public RegionalSourcesViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            mRecyclerviewRegionals.setHasFixedSize(true);

            mRecyclerviewRegionals.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));

            iconAdapter = new IconSourceAdapter(sourceListener);
            mRecyclerviewRegionals.setAdapter(iconAdapter);
        }
    }
}
