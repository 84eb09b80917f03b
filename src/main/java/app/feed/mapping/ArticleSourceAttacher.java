/*
 * Func1 that discards the incoming source and returns an Observable emitting only the article
 * captured at construction, then completing.
 */
package app.feed.mapping;

import cz.alrenex.androidskeleton.domain.model.article.Article;

import rx.functions.Func1;
import rx.internal.util.ScalarSynchronousObservable;

public final class ArticleSourceAttacher implements Func1 {
    private final Article article;

    public ArticleSourceAttacher(final Article article) {
        this.article = article;
    }

    @Override
    public final Object call(final Object source) {
        return ScalarSynchronousObservable.create(article);
    }
}
