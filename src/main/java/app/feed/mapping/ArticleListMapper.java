/*
 * Singleton Func1 reached through the shared instance field; the private constructor stops any
 * other instance from being created.
 */
package app.feed.mapping;

import rx.functions.Func1;

public final class ArticleListMapper implements Func1 {
    public final static ArticleListMapper instance = new ArticleListMapper();

    private ArticleListMapper() {
    }

    @Override
    public final Object call(final Object integer) {
        return null;
    }
}
