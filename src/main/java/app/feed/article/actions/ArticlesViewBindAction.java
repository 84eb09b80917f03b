/*
 * Holds an article and its position, both fixed at construction, and when called with a view casts
 * it to IArticlesView and passes both to showArticle, so one instance always shows that pair.
 */
package app.feed.article.actions;

import cz.alrenex.androidskeleton.domain.model.article.Article;
import cz.alrenex.androidskeleton.ui.adapter.feed.mvp.IArticlesView;

import rx.functions.Action1;

public final class ArticlesViewBindAction implements Action1 {
    private final Article article;
    private final int position;

    @Override
    public final void call(Object articlesView) {
        ((IArticlesView) articlesView).showArticle(article, position);
    }

    public ArticlesViewBindAction(Article article, int position) {
        this.article = article;
        this.position = position;
    }
}
