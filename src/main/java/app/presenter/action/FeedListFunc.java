/*
 * Passes each article list to FeedPresenterOld.shuffleList and emits that same list instance. Any
 * change seen downstream is only what that call does to the list in place.
 */
package app.presenter.action;

import cz.alrenex.androidskeleton.domain.model.article.Article;
import cz.alrenex.androidskeleton.mvp.presenter.FeedPresenterOld;

import java.util.List;

import rx.functions.Func1;

public final class FeedListFunc implements Func1<List<Article>, List<Article>> {

    public static final FeedListFunc INSTANCE = new FeedListFunc();

    private FeedListFunc() {
        //singleton
    }

    @Override
    public List<Article> call(final List<Article> articles) {
        FeedPresenterOld.shuffleList(articles);
        return articles;
    }

}
