/*
 * Displays a section of up to six article cards inside one grid and acts as the view for an
 * ArticlesHolderPresenter. The presenter drives it through showArticle and findTextView, which map
 * a position to one of the six card ids. Card taps are handed to the supplied action. The
 * constructor sets neither articles nor the presenter, so getPresenter returns null until release
 * runs.
 */
package cz.alrenex.androidskeleton.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.domain.model.ArticleCategory;
import cz.alrenex.androidskeleton.domain.model.article.Article;
import cz.alrenex.androidskeleton.ui.adapter.feed.AdapterPresenter;
import cz.alrenex.androidskeleton.ui.adapter.feed.IPresentableHolder;
import cz.alrenex.androidskeleton.ui.adapter.feed.mvp.ArticlesHolderPresenter;
import cz.alrenex.androidskeleton.ui.adapter.feed.mvp.IArticlesView;
import cz.alrenex.androidskeleton.ui.listener.ArticleMenuClickListener;
import cz.alrenex.androidskeleton.ui.view.ArticleCardView;

import java.util.List;

import rx.functions.Action1;

public class ArticlesSectionViewHolder extends RecyclerView.ViewHolder implements IPresentableHolder, IArticlesView {
    /**
     * Card ids in display order. A position indexes this array, so positions run from 0 to 5, and
     * 6 or more throws ArrayIndexOutOfBoundsException.
     */
    public static int[] articleIds = new int[]{
            R.id.article_1,
            R.id.article_2,
            R.id.article_3,
            R.id.article_4,
            R.id.article_5,
            R.id.article_6
    };

    @Bind(R.id.layout_grid)
    public ViewGroup mGridLayout;

    public ArticlesHolderPresenter presenter;
    public List<Article> articles;
    public final ArticleMenuClickListener menuClickListener;
    public final ArticleCategory category;
    public final Action1<Article> articleClickAction;

    public ArticlesSectionViewHolder(View itemView, ArticleMenuClickListener menuClickListener, ArticleCategory category, Action1<Article> articleClickAction) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.menuClickListener = menuClickListener;
        this.category = category;
        this.articleClickAction = articleClickAction;
    }

    public void onItemClick(List<Article> articles, int position, View v) {
        // Reads the tapped article from the list passed in, not from the field; position must lie
        // within that list.
        articleClickAction.call(articles.get(position));
    }

    // The last article of the section
    @Override
    public Article getCurrentArticle() {
        // Throws on an empty or null list; for five articles this returns articles.get(4).
        return articles.get(articles.size() - 1);
    }

    @Override
    public void release() {
        // Swaps in a new presenter instead of nulling the field, so getPresenter is non-null after
        // release.
        this.presenter = new ArticlesHolderPresenter();
    }

    @Override
    public AdapterPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void showArticle(Article article, int position) {
        ((ArticleCardView) itemView.findViewById(articleIds[position]))
                .showArticle(article);
    }

    @Override
    public List<Article> getArticles() {
        return articles;
    }

    @Override
    public TextView findTextView(int number) {
        // Returns the title view of the card at the given position; the cast requires each listed
        // id to be an ArticleCardView.
        return ((ArticleCardView) itemView.findViewById(articleIds[number])).getTitleView();
    }
}
