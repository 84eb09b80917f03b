/*
 * Callbacks for an article item: its click, its menu, and the favourite toggle.
 */
package cz.alrenex.androidskeleton.ui.listener;

import cz.alrenex.androidskeleton.domain.model.article.Article;

public interface ArticleMenuClickListener {

    void onArticleClick(Article article);

    void onArticleMenuClick(Article article);

    void onArticleChecked(Article article, boolean favourite);
}
