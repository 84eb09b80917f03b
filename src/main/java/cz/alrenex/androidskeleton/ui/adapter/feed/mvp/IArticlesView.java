/*
 * Article view that shows an article at a given list position.
 */
package cz.alrenex.androidskeleton.ui.adapter.feed.mvp;

import cz.alrenex.androidskeleton.domain.model.article.Article;

public interface IArticlesView extends IArticleShowingView {
    void showArticle(Article article, int position);
}
