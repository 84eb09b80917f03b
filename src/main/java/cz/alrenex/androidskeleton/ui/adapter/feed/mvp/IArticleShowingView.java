/*
 * View exposing its current article, its article list, and text views looked up by id.
 */
package cz.alrenex.androidskeleton.ui.adapter.feed.mvp;

import android.widget.TextView;

import cz.alrenex.androidskeleton.domain.model.article.Article;

import java.util.List;

public interface IArticleShowingView {
    Article getCurrentArticle();

    List<Article> getArticles();
    TextView findTextView(int id);
}
