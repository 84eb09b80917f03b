/*
 * Lists more articles, choosing the row layout by device. Tablets get a big article holder that
 * carries the menu listener, and other devices get a short article row. A null list given to the
 * constructor becomes an empty list, so the item count never reads null.
 */
package cz.alrenex.androidskeleton.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.domain.model.article.Article;
import cz.alrenex.androidskeleton.ui.holder.BigArticleViewHolder;
import cz.alrenex.androidskeleton.ui.listener.ArticleMenuClickListener;
import cz.alrenex.androidskeleton.utils.AdapterHelper;
import cz.alrenex.androidskeleton.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class MoreArticlesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<Article> articles;
    /**
     * Handed to each tablet holder when it is created, so it must be set before rows are created
     * to reach them.
     */
    public ArticleMenuClickListener menuClickListener;

    public MoreArticlesAdapter(List<Article> articles) {
        if (articles == null) {
            this.articles = new ArrayList<>();
        } else {
            this.articles = articles;
        }
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Article article = articles.get(position);
        // The cast in each branch relies on onCreateViewHolder making the same isTablet test, so
        // the holder type always matches the branch.
        if (UiUtils.isTablet(holder.itemView.getContext())) {
            ((BigArticleViewHolder) holder).presentArticle(article);
        } else {
            ((ShortArticleViewHolder) holder).bindArticle(article);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final Context context = parent.getContext();
        if (UiUtils.isTablet(context)) {
            return new BigArticleViewHolder(AdapterHelper.inflate2(parent, R.layout.item_feed_aricle_big), menuClickListener, true);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_article_short, parent, false);
            return new ShortArticleViewHolder(view);
        }
    }
}
