/*
 * Keeps an article list for a pager and grows it page by page from loadArticles(). newArguments
 * puts the starting list into the argument Bundle, onCreate injects dependencies and reads that
 * list back, and onSave/onRestoreState carry it across state saves under the same "articles" key.
 * loadMore shows progress, runs loadArticles on the computation scheduler and hands the results to
 * onArticlesLoaded on the main thread. onArticlesLoaded appends them, adds to loadedCount and
 * tells the base class whether a full page came back.
 */
package cz.alrenex.androidskeleton.mvp.presenter.article;

import android.os.Bundle;
import android.os.Parcelable;

import cz.alrenex.androidskeleton.App;
import cz.alrenex.androidskeleton.di.DaggerAppComponent;
import cz.alrenex.androidskeleton.domain.model.article.Article;
import cz.alrenex.androidskeleton.mvp.view.article.IArticlePagerView;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ApiArticlePagerPresenter extends ArticlePagerPresenter {

    public static Bundle newArguments(int fragmentMode, String categoryId, int initialPosition, ArrayList<Article> articles) {
        Bundle bundle = createArgs(fragmentMode, categoryId, initialPosition);
        bundle.putParcelableArrayList("articles", articles);
        return bundle;
    }

    @Override
    public void onSave(Bundle state) {
        super.onSave(state);
        // The cast needs articles to be an ArrayList at runtime; lists read back through
        // getParcelableArrayList are one.
        state.putParcelableArrayList("articles", (ArrayList<? extends Parcelable>) articles);
    }

    @Override
    public void onRestoreState(Bundle savedState) {
        super.onRestoreState(savedState);
        articles = savedState.getParcelableArrayList("articles");
    }

    @Override
    public void loadMore() {
        loading = true;

        ((IArticlePagerView) getView()).setProgressVisible(true);
        loadArticles()
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onArticlesLoaded, this::onLoadError);
    }

    @Override
    public void onCreate(Bundle args) {
        super.onCreate(args);

        ((DaggerAppComponent) App.appInstance.appComponent).apiArticlePagerPresenterMembersInjector.injectMembers(this);
        if (args != null) {
            articles = args.getParcelableArrayList("articles");
        }
    }

    public void onArticlesLoaded(List<Article> articles) {
        this.articles.addAll(articles);
        loadedCount += articles.size();
        // Passes true only for a page of exactly 10 articles; a page of 7 passes false.
        super.onLoadFinished(articles.size() == 10);
        showArticles();
    }
}
