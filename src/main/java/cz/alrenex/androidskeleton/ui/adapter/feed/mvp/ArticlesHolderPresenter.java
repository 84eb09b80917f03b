/*
 * Presenter that binds an article and its list position to whatever IArticlesView its subject
 * holds. It binds once right away, and again for each result of loading the article's relations on
 * an IO thread.
 */
package cz.alrenex.androidskeleton.ui.adapter.feed.mvp;

import app.feed.article.actions.ArticlesViewBindAction;

import cz.alrenex.androidskeleton.App;
import cz.alrenex.androidskeleton.db.dao.ArticleDao;
import cz.alrenex.androidskeleton.di.DaggerAppComponent;
import cz.alrenex.androidskeleton.domain.model.article.Article;
import cz.alrenex.androidskeleton.ui.adapter.feed.AdapterPresenter;

import javax.inject.Inject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ArticlesHolderPresenter extends AdapterPresenter<IArticlesView> {

    @Inject public ArticleDao articleDao;

    /**
     * App.appInstance and its component must exist before construction, since articleDao is injected
     * here.
     */
    public ArticlesHolderPresenter() {
        ((DaggerAppComponent) App.appInstance.appComponent).articlesHolderPresenterMembersInjector.injectMembers(this);
    }

    // shows the article at once and again when the DAO emits it
    public void loadArticle(Article article, int position) {
        // Results come back on the main thread, and each one starts a fresh one-shot bind with the
        // same position.
        articleDao.attachRelations(article)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loadedArticle -> subscribeToView(loadedArticle, position));
        subscribeToView(article, position);

    }

    public final Subscription subscribeToView(Article article, int position) {
        // Waits for the first non-null view. Because the subject replays its latest value, an
        // already attached view binds immediately; otherwise binding happens when a view is
        // pushed.
        return subject.filter(view -> view != null)
            .first()
            .subscribe(new ArticlesViewBindAction(article, position));
    }
}
