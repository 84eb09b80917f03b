/*
 * Holds one article fixed at construction and, when called with a view, casts it to IArticleView
 * and passes that article to showArticle; another type throws ClassCastException.
 */
package app.feed.article.actions;

import cz.alrenex.androidskeleton.domain.model.article.Article;
import cz.alrenex.androidskeleton.ui.adapter.feed.mvp.IArticleView;

import rx.functions.Action1;

public final class ArticleViewBindAction implements Action1 {
    private final Article article;

    @Override
    public final void call(Object articleView) {
        ((IArticleView) articleView).showArticle(article);
    }

    public ArticleViewBindAction(Article article) {
        this.article = article;
    }
}
