/*
 * Func1 that discards the incoming category and returns an Observable emitting the held Trend
 * once, then completing, for flatMap use.
 */
package app.feed.mapping;

import cz.alrenex.androidskeleton.domain.model.Trend;

import rx.functions.Func1;
import rx.internal.util.ScalarSynchronousObservable;

public final class ReturnTrendWithCategory implements Func1 {
    private final Trend trend;

    public ReturnTrendWithCategory(final Trend trend) {
        this.trend = trend;
    }

    @Override
    public final Object call(final Object category) {
        return ScalarSynchronousObservable.create(trend);
    }
}
