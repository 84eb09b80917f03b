/*
 * Contract shared by the feed interactors: refresh and loadMore start work, and its progress
 * arrives on the loading and downloading state streams.
 */
package cz.alrenex.androidskeleton.interactor.article;

import cz.alrenex.androidskeleton.domain.model.article.Article;

import java.util.List;

import rx.Observable;

public interface IArticleInteractor {
    Observable<List<Article>> getArticles2();
    void refresh(boolean fromSwipeRefresh);
    Observable<LoadingState> getLoadingState();
    boolean canLoadMore();
    Observable<DownloadingState> getDownloadingState();
    void loadMore();

}
