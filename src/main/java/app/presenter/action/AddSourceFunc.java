/*
 * Passes each Source to AddSourcePresenter.markAsMySource and emits the same Source instance. It
 * holds no state, so the shared INSTANCE serves every subscription and the constructor stays
 * private.
 */
package app.presenter.action;

import cz.alrenex.androidskeleton.domain.model.Source;
import cz.alrenex.androidskeleton.mvp.presenter.AddSourcePresenter;

import rx.functions.Func1;

public final class AddSourceFunc implements Func1<Source, Source> {

    public static final AddSourceFunc INSTANCE = new AddSourceFunc();

    private AddSourceFunc() {
        //singleton
    }

    @Override
    public Source call(final Source source) {
        AddSourcePresenter.markAsMySource(source);
        return source;
    }

}
