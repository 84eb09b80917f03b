/*
 * Passes each Source to EditSourcePresenter.markAsMine and emits the same Source instance. It
 * holds no state, so the single shared INSTANCE serves every subscription.
 */
package app.presenter.action;

import cz.alrenex.androidskeleton.domain.model.Source;
import cz.alrenex.androidskeleton.mvp.presenter.EditSourcePresenter;

import rx.functions.Func1;

public final class EditSourceFunc implements Func1<Source, Source> {

    public static final EditSourceFunc INSTANCE = new EditSourceFunc();

    private EditSourceFunc() {
        //singleton
    }

    @Override
    public Source call(final Source source) {
        EditSourcePresenter.markAsMine(source);
        return source;
    }

}
