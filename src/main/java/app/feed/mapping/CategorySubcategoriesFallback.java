/*
 * Func1 whose call drops its argument and wraps the held ArticleCategory in a one-item Observable,
 * letting a flatMap continue with the category.
 */
package app.feed.mapping;

import cz.alrenex.androidskeleton.domain.model.ArticleCategory;

import rx.functions.Func1;
import rx.internal.util.ScalarSynchronousObservable;

public final class CategorySubcategoriesFallback implements Func1 {
    private final ArticleCategory articleCategory;

    public CategorySubcategoriesFallback(final ArticleCategory articleCategory) {
        this.articleCategory = articleCategory;
    }

    @Override
    public final Object call(final Object empty) {
        return ScalarSynchronousObservable.create(articleCategory);
    }
}
