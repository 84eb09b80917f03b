/*
 * Hands each received list of Source to SearchPresenter.keepResponse together with the
 * SearchResponse fixed at construction. It then emits that same response object, so repeated calls
 * keep reusing one response instance.
 */
package app.presenter.action;

import cz.alrenex.androidskeleton.domain.model.Source;
import cz.alrenex.androidskeleton.domain.response.SearchResponse;
import cz.alrenex.androidskeleton.mvp.presenter.SearchPresenter;

import java.util.List;

import rx.functions.Func1;

public final class SearchResultFunc implements Func1<List<Source>, SearchResponse> {

    private final SearchResponse response;

    public SearchResultFunc(final SearchResponse response) {
        this.response = response;
    }

    @Override
    public SearchResponse call(final List<Source> repositories) {
        SearchPresenter.keepResponse(response, repositories);
        return response;
    }

}
