/*
 * Func1 that ignores the emitted keywords and returns the held article directly, not wrapped in an
 * Observable, so it suits map.
 */
package app.feed.mapping;

import cz.alrenex.androidskeleton.domain.model.article.Article;

import rx.functions.Func1;

public final class KeywordsFallback implements Func1 {
    private final Article article;

    public KeywordsFallback(final Article article) {
        this.article = article;
    }

    @Override
    public final Object call(final Object keywords) {
        return article;
    }
}
