/*
 * Func1 that ignores the save result and returns a single-item Observable of the Source captured
 * at construction.
 */
package app.feed.mapping;

import cz.alrenex.androidskeleton.domain.model.Source;

import rx.functions.Func1;
import rx.internal.util.ScalarSynchronousObservable;

public final class SourceAttacher implements Func1 {
    private final Source source;

    public SourceAttacher(final Source source) {
        this.source = source;
    }

    @Override
    public final Object call(final Object saveResult) {
        return ScalarSynchronousObservable.create(source);
    }
}
