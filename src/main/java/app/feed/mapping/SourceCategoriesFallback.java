/*
 * Func1 that drops the emitted list and returns an Observable emitting the held Source once and
 * completing, letting a flatMap continue with it.
 */
package app.feed.mapping;

import cz.alrenex.androidskeleton.domain.model.Source;

import rx.functions.Func1;
import rx.internal.util.ScalarSynchronousObservable;

public final class SourceCategoriesFallback implements Func1 {
    private final Source source;

    public SourceCategoriesFallback(final Source source) {
        this.source = source;
    }

    @Override
    public final Object call(final Object emptyList) {
        return ScalarSynchronousObservable.create(source);
    }
}
