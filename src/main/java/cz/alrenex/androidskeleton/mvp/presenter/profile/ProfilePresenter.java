/*
 * Shows the signed-in user's profile together with a paged list of the articles they have read.
 * onCreate injects its dependencies, then subscribes to the local feed stored under
 * "read_articles_profile" and to the stored user, with each result routed to onArticlesLoaded or
 * setUser. Each time a view attaches, onTakeView saves fresh user settings from the API into the
 * user database, redraws if a user is loaded and requests page 1 of read articles. loadArticles
 * fetches a page, stores each item as a SeenArticle, saves the page into the same feed and passes
 * a can-load-more flag to setPaginationLoading, which updates the fragment's pagination helper and
 * list footer.
 */
package cz.alrenex.androidskeleton.mvp.presenter.profile;

import android.os.Bundle;

import cz.alrenex.androidskeleton.App;
import cz.alrenex.androidskeleton.db.dao.ArticleDao;
import cz.alrenex.androidskeleton.db.dao.SeenArticleDao;
import cz.alrenex.androidskeleton.db.dao.UserDao;
import cz.alrenex.androidskeleton.di.DaggerAppComponent;
import cz.alrenex.androidskeleton.domain.model.User;
import cz.alrenex.androidskeleton.domain.model.article.Article;
import cz.alrenex.androidskeleton.domain.model.article.SeenArticle;
import cz.alrenex.androidskeleton.interactor.ApiInteractorImpl;
import cz.alrenex.androidskeleton.interactor.IApiInteractor;
import cz.alrenex.androidskeleton.mvp.presenter.base.BaseRxPresenter;
import cz.alrenex.androidskeleton.mvp.view.profile.IProfileView;
import cz.alrenex.androidskeleton.ui.adapter.ReadArticlesAdapter;
import cz.alrenex.androidskeleton.ui.fragment.helper.PaginationHelper;
import cz.alrenex.androidskeleton.ui.fragment.profile.ProfileFragment;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ProfilePresenter extends BaseRxPresenter<IProfileView> {

    @Inject
    public IApiInteractor apiInteractor;

    @Inject
    public UserDao userDao;

    @Inject
    public ArticleDao articleDao;

    @Inject
    public SeenArticleDao seenArticleDao;

    public User user;

    public List<Article> articles;

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        String message = "onCreate() called with: savedState = [" + savedState + "]";
        ((DaggerAppComponent) App.appInstance.appComponent).profilePresenterMembersInjector.injectMembers(this);
        // The feed key here must match the one loadArticles saves under, or fetched pages would
        // not reach this subscription.
        add(articleDao.getFeed("read_articles_profile", false)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onArticlesLoaded, Throwable::printStackTrace));
        add(userDao.findUser()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::setUser, Throwable::printStackTrace));
    }

    public final void setUser(User user) {
        this.user = user;
        if (getView() != null) {
            getView().showUser(this.user);
        }
    }

    @Override
    public void onTakeView(IProfileView view) {
        super.onTakeView(view);
        // The subscriber ignores the value; the only effect is doOnNext storing the response in
        // the user database on the io thread.
        apiInteractor.fetchUserSettings()
                .subscribeOn(Schedulers.io())
                .doOnNext(userDao::insert)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userSingleResponse -> {
                }, Throwable::printStackTrace);

        if (user != null) {
            updateView();
        }

        // Every attach asks again for page 1 with refresh set to false.
        loadArticles(false, 1);
    }

    public void loadArticles(boolean refresh, int page) {
        // The cast means apiInteractor must be an ApiInteractorImpl; any other IApiInteractor
        // implementation throws ClassCastException.
        ApiInteractorImpl interactor = (ApiInteractorImpl) apiInteractor;
        // The page size of 10 requested here is the same number the short-page check below
        // compares against.
        interactor.withCurrentUser(interactor.apiDescription.getSeenArticles(page, 10))
                .compose(interactor.rxOauthManaging.refreshOnUnauthorized())
                .subscribeOn(Schedulers.computation())
                .flatMap(result -> Observable.from(result)
                        .map(SeenArticle::new)
                        .toList()
                        .flatMap(result2 -> seenArticleDao.insertAll(result2).flatMap(result3 -> Observable.just(result))))
                .flatMap(result -> {
                    // A page shorter than 10 articles means there is nothing more to load
                    if (result == null || result.size() < 10) {
                        // A short page always emits false, whatever the DAO returns; for example,
                        // 7 articles ends pagination. A full page emits whatever saveArticles
                        // emits, with its third argument false on refresh and true otherwise.
                        return articleDao.saveArticles("read_articles_profile", result, false)
                                .map(result2 -> false);
                    } else if (refresh) {
                        return articleDao.saveArticles("read_articles_profile", result, false);
                    } else
                        return articleDao.saveArticles("read_articles_profile", result, true);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::setPaginationLoading, this::onError);
    }

    public final void onError(Throwable throwable) {
        throwable.printStackTrace();
        // After a failure canLoadMore is set to true, so pagination stays enabled and the footer
        // stays visible.
        setPaginationLoading(true);
    }

    public final void setPaginationLoading(boolean canLoadMore) {
        if (getView() != null) {
            ProfileFragment fragment = (ProfileFragment) getView();
            PaginationHelper paginationHelper = fragment.recyclerViewHelper.paginationHelper;
            // The pagination helper can be null and is then skipped; the adapter is used without a
            // null check.
            if (paginationHelper != null) {
                paginationHelper.canLoadMore = canLoadMore;
            }
            ReadArticlesAdapter adapter = fragment.articlesAdapter;
            // The footer is shown exactly when more pages may be loaded, and the loading state is
            // cleared in either case.
            adapter.showFooter = canLoadMore;
            adapter.notifyDataSetChanged();
            getView().setLoading(false);
        }
    }

    public final void onArticlesLoaded(List<Article> articles) {
        String message = "articlesLoadedFromDb() called with: articles = [" + articles + "]";
        this.articles = articles;
        updateView();
    }

    public final void updateView() {
        if (getView() == null) {
            return;
        }
        if (user != null) {
            getView().showUser(user);
        }
        ProfileFragment fragment = (ProfileFragment) getView();
        ReadArticlesAdapter adapter = fragment.articlesAdapter;
        // The adapter receives the same list reference, null included; the empty state shows when
        // the list is null or has no items.
        adapter.articles = articles;
        adapter.notifyDataSetChanged();
        fragment.recyclerViewHelper.setEmptyVisible(articles == null || articles.isEmpty(), true);
    }
}
