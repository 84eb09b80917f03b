/*
 * Shows read articles below one header row, with an optional loading footer from
 * BaseLoadingFooterAdapter. getItemViewType asks for resource 0 at position 0 and resource 1
 * everywhere else, and resolveItemViewType in the base class gives the final type.
 * createItemViewHolder builds the header, a big article card on tablets or a short row on phones,
 * and hands any other type to the base class. Binding shifts the position by one to index
 * articles.
 */
package cz.alrenex.androidskeleton.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.domain.model.article.Article;
import cz.alrenex.androidskeleton.ui.adapter.base.BaseLoadingFooterAdapter;
import cz.alrenex.androidskeleton.ui.holder.BigArticleViewHolder;
import cz.alrenex.androidskeleton.ui.listener.ArticleMenuClickListener;
import cz.alrenex.androidskeleton.utils.AdapterHelper;
import cz.alrenex.androidskeleton.utils.UiUtils;

import java.util.List;

public class ReadArticlesAdapter extends BaseLoadingFooterAdapter {

    public List<Article> articles;
    public ArticleMenuClickListener menuClickListener;
    public Context context;

    /**
     * Computed once in the constructor; createItemViewHolder and onBindViewHolder both branch on
     * it, so the holder that is built and the cast that is made agree.
     */
    public Boolean isTablet;

    public ReadArticlesAdapter(List<Article> articles, ArticleMenuClickListener menuClickListener, Context context) {
        this.articles = articles;
        this.menuClickListener = menuClickListener;
        this.context = context;

        this.isTablet = UiUtils.isTablet(this.context);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int resource) {
        switch (resource) {
            case 0: {
                View view = AdapterHelper.inflate2(parent, R.layout.header_read_articles);
                return new HeaderViewHolder(view);
            }
            case 1: {
                if (isTablet) {
                    View view = AdapterHelper.inflate2(parent, R.layout.item_feed_aricle_big);
                    return new BigArticleViewHolder(view, menuClickListener, true);
                } else {
                    View view = AdapterHelper.inflate2(parent, R.layout.item_article_short);
                    return new ShortArticleViewHolder(view);
                }
            }
            default: return super.createItemViewHolder(parent, resource);
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero items, with no header or footer. Otherwise, for example, 5
        // articles with the footer showing give 5 + 1 + 1 = 7.
        return articles == null ? 0 : articles.size() + 1 + (showFooter ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        int resource = 1;
        if (position == 0) {
            resource = 0;
        }
        return resolveItemViewType(position, resource);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        int itemViewType = holder.getItemViewType();

        // The footer is handled entirely by the base class and has no article to index.
        if(itemViewType == TYPE_LOADING_FOOTER){
            super.onBindViewHolder(holder, position);
            return;
        }
        // The header row has nothing to bind.
        if (position == 0) {
            return;
        }

        // Position 1 shows articles.get(0) because the header takes position 0.
        Article article = articles.get(position-1);
        if (isTablet) {
            ((BigArticleViewHolder) holder).presentArticle(article);
        } else {
            ((ShortArticleViewHolder) holder).bindArticle(article);
        }
    }

}
