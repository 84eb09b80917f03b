package cz.alrenex.androidskeleton.ui.adapter.feed.mvp;

import app.feed.article.actions.ArticleViewBindAction;

import cz.alrenex.androidskeleton.App;
import cz.alrenex.androidskeleton.db.dao.ArticleDao;
import cz.alrenex.androidskeleton.di.DaggerAppComponent;
import cz.alrenex.androidskeleton.domain.model.article.Article;
import cz.alrenex.androidskeleton.ui.adapter.feed.AdapterPresenter;

import javax.inject.Inject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter for a single-article holder; binds the article to whichever non-null view is pushed
 * into the subject.
 */
public class ArticleHolderPresenter extends AdapterPresenter<IArticleView> {

    @Inject public ArticleDao articleDao;

    /**
     * App.appInstance and its component must exist before any presenter is constructed, since
     * articleDao is filled in here.
     */
    public ArticleHolderPresenter() {
        ((DaggerAppComponent) App.appInstance.appComponent).articleHolderPresenterMembersInjector.injectMembers(this);
    }

    // shows the article at once and again when the DAO emits it
    public void loadArticle(Article article) {
        // The article with attached relations is delivered on the main thread and bound a second
        // time.
        articleDao.attachRelations(article)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::subscribeToView);
        // Bound right away so the holder shows the bare article without waiting for the DAO.
        subscribeToView(article);
    }

    /**
     * The caller owns the returned Subscription and is responsible for unsubscribing.
     */
    public final Subscription subscribeToView(Article article) {
        return subject.filter(view -> view != null)
            .first()
            .subscribe(new ArticleViewBindAction(article));
    }
}
