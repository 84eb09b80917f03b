/*
 * Casts the emitted value to List and returns whatever the interactor's bulkInsertSavedArticles
 * gives back for it, so the next step receives that result, not the list.
 */
package app.service.actions;

import cz.alrenex.androidskeleton.interactor.IApiInteractor;

import java.util.List;

import rx.functions.Func1;

public final class ApiFetchListFunc implements Func1 {
    private final IApiInteractor interactor;

    public ApiFetchListFunc(IApiInteractor interactor) {
        this.interactor = interactor;
    }

    @Override
    public final Object call(Object articles) {
        return interactor.bulkInsertSavedArticles((List) articles);
    }
}
