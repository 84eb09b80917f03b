/*
 * Func1 that drops the saved result and returns a single-item Observable of the held article, so
 * the chain carries the article on.
 */
package app.feed.mapping;

import cz.alrenex.androidskeleton.domain.model.article.Article;

import rx.functions.Func1;
import rx.internal.util.ScalarSynchronousObservable;

public final class ArticleSavedAction implements Func1 {
    private final Article article;

    public ArticleSavedAction(final Article article) {
        this.article = article;
    }

    @Override
    public final Object call(final Object saved) {
        return ScalarSynchronousObservable.create(article);
    }
}
