/*
 * Lists saved articles after an info-text row at position 0, with an optional loading footer
 * handled by BaseLoadingFooterAdapter. Position 0 asks for resource 5 and all others for resource
 * 1, and both go through resolveItemViewType. createItemViewHolder makes a TextInfoViewHolder for
 * 5 and, for 1, a big card on tablets or a short row on phones, passing any other type to the base
 * class. Unlike ReadArticlesAdapter, the tablet test is repeated from a view's context at each
 * create and bind instead of being cached.
 */
package cz.alrenex.androidskeleton.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.domain.model.article.Article;
import cz.alrenex.androidskeleton.ui.adapter.base.BaseLoadingFooterAdapter;
import cz.alrenex.androidskeleton.ui.holder.BigArticleViewHolder;
import cz.alrenex.androidskeleton.ui.holder.TextInfoViewHolder;
import cz.alrenex.androidskeleton.ui.listener.ArticleMenuClickListener;
import cz.alrenex.androidskeleton.utils.AdapterHelper;
import cz.alrenex.androidskeleton.utils.UiUtils;

import java.util.List;

/**
 * {@link android.support.v7.widget.RecyclerView.Adapter} that can display a
 * saved articles.
 */
public class SavedArticlesAdapter extends BaseLoadingFooterAdapter {

    public List<Article> articles;
    public ArticleMenuClickListener menuClickListener;

    public SavedArticlesAdapter(List<Article> articles, ArticleMenuClickListener menuClickListener) {
        this.articles = articles;
        this.menuClickListener = menuClickListener;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int resource) {
        switch (resource) {
            case 1: {
                if (UiUtils.isTablet(parent.getContext())) {
                    View view = AdapterHelper.inflate2(parent, R.layout.item_feed_aricle_big);
                    return new BigArticleViewHolder(view, menuClickListener, true);
                } else {
                    View view = AdapterHelper.inflate2(parent, R.layout.item_article_short);
                    return new ShortArticleViewHolder(view);
                }
            }
            case 5: {
                View view = AdapterHelper.inflate2(parent, R.layout.item_info_text);
                return new TextInfoViewHolder(view);
            }
            default: return super.createItemViewHolder(parent, resource);
        }
    }

    @Override
    public int getItemCount() {
        // A null list still gives the info row, plus the footer if it is shown; for example, 4
        // articles with the footer give 6.
        return (articles == null ? 0 : articles.size()) + (showFooter ? 1 : 0) + 1;
    }

    @Override
    public int getItemViewType(int position) {
        int resource = 1;
        if (position == 0) {
            resource = 5;
            return resolveItemViewType(position, resource);
        }
        return resolveItemViewType(position, resource);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The type is recomputed from the position so that it matches the branch
        // createItemViewHolder took for this holder.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 1:
                // Uses the same tablet test as createItemViewHolder so the cast fits the holder
                // that was built; position - 1 skips the info row.
                if (UiUtils.isTablet(holder.itemView.getContext())) {
                    ((BigArticleViewHolder) holder).presentArticle(articles.get(position -1));
                } else {
                    ((ShortArticleViewHolder) holder).bindArticle(articles.get(position -1));
                }
                break;
            case 5: {
                // Row 0 always shows the saved-articles info text, independent of the list
                // contents.
                String text = holder.itemView.getContext().getString(R.string.saved_articles_info_text);
                ((TextInfoViewHolder) holder).mTxtInfo.setText(text);
                break;
            }
        }
        super.onBindViewHolder(holder, position);
    }

}
