/*
 * Sends each list of ArticleFeedback through IApiInteractor.sendArticleFeedbackBulk in one call.
 * It returns the resulting Observable<Void>, so completion or error is all that reaches
 * downstream.
 */
package app.presenter.action;

import cz.alrenex.androidskeleton.domain.request.ArticleFeedback;
import cz.alrenex.androidskeleton.interactor.IApiInteractor;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public final class ListApiFunc implements Func1<List<ArticleFeedback>, Observable<Void>> {

    private final IApiInteractor interactor;

    public ListApiFunc(final IApiInteractor interactor) {
        this.interactor = interactor;
    }

    @Override
    public Observable<Void> call(final List<ArticleFeedback> articles) {
        return interactor.sendArticleFeedbackBulk(articles);
    }

}
