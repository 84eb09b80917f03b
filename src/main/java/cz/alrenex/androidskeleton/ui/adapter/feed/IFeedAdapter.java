/*
 * Gives access to an article click action, the current article category, and listeners for article
 * menus, ads and tips; NewFeedAdapter answers each from its stored fields.
 */
package cz.alrenex.androidskeleton.ui.adapter.feed;

import cz.alrenex.androidskeleton.domain.model.ArticleCategory;
import cz.alrenex.androidskeleton.domain.model.article.Article;
import cz.alrenex.androidskeleton.ui.listener.AdClickListener;
import cz.alrenex.androidskeleton.ui.listener.ArticleMenuClickListener;
import cz.alrenex.androidskeleton.ui.listener.TipListener;

import rx.functions.Action1;

public interface IFeedAdapter {
    Action1<Article> getArticleClickAction();
    ArticleCategory getArticleCategory();
    ArticleMenuClickListener getArticleMenuClickListener();
    AdClickListener getAdClickListener();
    TipListener getTipListener();
}
