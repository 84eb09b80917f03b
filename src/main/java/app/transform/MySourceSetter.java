/*
 * Marks each received Source in place by calling setMySource(true). It keeps no state, so the
 * shared INSTANCE serves every subscription.
 */
package app.transform;

import cz.alrenex.androidskeleton.domain.model.Source;

import rx.functions.Action1;

/**
 * Source.setMySource(true) wrapped in an Action
 */
public final class MySourceSetter implements Action1<Source> {

    public static final MySourceSetter INSTANCE = new MySourceSetter();

    private MySourceSetter() {
        //singleton
    }

    @Override
    public void call(final Source source) {
        source.setMySource(true);
    }

}
