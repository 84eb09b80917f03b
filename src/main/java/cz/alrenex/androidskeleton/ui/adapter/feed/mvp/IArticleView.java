/*
 * Article view that can show a single article.
 */
package cz.alrenex.androidskeleton.ui.adapter.feed.mvp;

import cz.alrenex.androidskeleton.domain.model.article.Article;

public interface IArticleView extends IArticleShowingView {
    void showArticle(Article article);
}
