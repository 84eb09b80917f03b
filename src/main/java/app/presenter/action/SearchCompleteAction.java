/*
 * On each SearchResponse, calls updateView on the SearchPresenter given at construction. The
 * response content itself is never read, so the emission serves only as a trigger.
 */
package app.presenter.action;

import cz.alrenex.androidskeleton.domain.response.SearchResponse;
import cz.alrenex.androidskeleton.mvp.presenter.SearchPresenter;

import rx.functions.Action1;

public final class SearchCompleteAction implements Action1<SearchResponse> {

    private final SearchPresenter presenter;

    public SearchCompleteAction(final SearchPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(final SearchResponse response) {
        presenter.updateView();
    }

}
