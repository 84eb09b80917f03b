/*
 * Supplies one page of remote articles plus the database key under which the paging interactor
 * stores them.
 */
package cz.alrenex.androidskeleton.interactor.article;

import cz.alrenex.androidskeleton.domain.model.article.Article;

import java.util.List;

import rx.Observable;

public interface ArticlePagingDbSource {

    Observable<List<Article>> loadArticles(int offset, int limit);

    String getCategoryKey();
}
