/*
 * Maps each Long source id to Void by passing it to SourceDetailPresenter.toNull and returning
 * null. The emission only signals that the call happened.
 */
package app.presenter.action;

import cz.alrenex.androidskeleton.mvp.presenter.SourceDetailPresenter;

import rx.functions.Func1;

public final class SourceDetailFunc implements Func1<Long, Void> {

    public static final SourceDetailFunc INSTANCE = new SourceDetailFunc();

    private SourceDetailFunc() {
        //singleton
    }

    @Override
    public Void call(final Long sourceId) {
        SourceDetailPresenter.toNull(sourceId);
        return null;
    }

}
