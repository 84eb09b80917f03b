/*
 * Calls setState(1) on each received Source, changing it in place. The value 1 is fixed here and
 * never taken from input.
 */
package app.transform;

import cz.alrenex.androidskeleton.domain.model.Source;

import rx.functions.Action1;

/**
 * Source.setState wrapped in an Action
 */
public final class SourceStateSetter implements Action1<Source> {

    public static final SourceStateSetter INSTANCE = new SourceStateSetter();

    private SourceStateSetter() {
        //singleton
    }

    @Override
    public void call(final Source source) {
        source.setState(1);
    }

}
