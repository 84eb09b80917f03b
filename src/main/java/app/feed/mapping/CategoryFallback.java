/*
 * Func1 that ignores the save results it receives and returns an Observable emitting the held
 * ArticleCategory once, then completing.
 */
package app.feed.mapping;

import cz.alrenex.androidskeleton.domain.model.ArticleCategory;

import rx.functions.Func1;
import rx.internal.util.ScalarSynchronousObservable;

public final class CategoryFallback implements Func1 {
    private final ArticleCategory articleCategory;

    public CategoryFallback(final ArticleCategory articleCategory) {
        this.articleCategory = articleCategory;
    }

    @Override
    public final Object call(final Object saveResults) {
        return ScalarSynchronousObservable.create(articleCategory);
    }
}
