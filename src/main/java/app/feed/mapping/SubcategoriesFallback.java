/*
 * Func1 that ignores its argument and returns the held ArticleCategory directly, unwrapped, so it
 * fits a map step rather than flatMap.
 */
package app.feed.mapping;

import cz.alrenex.androidskeleton.domain.model.ArticleCategory;

import rx.functions.Func1;

public final class SubcategoriesFallback implements Func1 {
    private final ArticleCategory articleCategory;

    public SubcategoriesFallback(final ArticleCategory articleCategory) {
        this.articleCategory = articleCategory;
    }

    @Override
    public final Object call(final Object empty) {
        return articleCategory;
    }
}
