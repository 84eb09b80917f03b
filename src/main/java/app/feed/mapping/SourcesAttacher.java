/*
 * Func1 that ignores the emitted sources and returns a one-value Observable of the Source given to
 * the constructor.
 */
package app.feed.mapping;

import cz.alrenex.androidskeleton.domain.model.Source;

import rx.functions.Func1;
import rx.internal.util.ScalarSynchronousObservable;

public final class SourcesAttacher implements Func1 {
    private final Source source;

    public SourcesAttacher(final Source source) {
        this.source = source;
    }

    @Override
    public final Object call(final Object sources) {
        return ScalarSynchronousObservable.create(source);
    }
}
