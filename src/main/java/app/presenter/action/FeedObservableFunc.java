/*
 * Maps an Observable of article lists to an Observable by handing it to
 * FeedPresenterOld.passThrough. It then returns the original observable, so downstream always gets
 * the very instance received.
 */
package app.presenter.action;

import cz.alrenex.androidskeleton.domain.model.article.Article;
import cz.alrenex.androidskeleton.mvp.presenter.FeedPresenterOld;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public final class FeedObservableFunc implements Func1<Observable<List<Article>>, Observable<List<Article>>> {

    public static final FeedObservableFunc INSTANCE = new FeedObservableFunc();

    private FeedObservableFunc() {
        //singleton
    }

    @Override
    public Observable<List<Article>> call(final Observable<List<Article>> observable) {
        // Whatever passThrough returns is not used.
        FeedPresenterOld.passThrough(observable);
        return observable;
    }

}
