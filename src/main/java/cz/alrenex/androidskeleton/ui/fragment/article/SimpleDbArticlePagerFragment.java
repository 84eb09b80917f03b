package cz.alrenex.androidskeleton.ui.fragment.article;

import com.jakewharton.rxbinding.support.v4.view.RxViewPager;

import cz.alrenex.androidskeleton.mvp.presenter.article.DbArticlePagerPresenter;

import nucleus.factory.RequiresPresenter;

import rx.Observable;
import rx.functions.Action1;

/**
 * This fragment will receive a list of articles and just show them. Pagination is not supported
 */
@RequiresPresenter(DbArticlePagerPresenter.class)
public class SimpleDbArticlePagerFragment extends ArticlePagerFragment<DbArticlePagerPresenter> {

    /**
     * Only forwards page selections to the presenter; loadMore is never called, so there is no
     * pagination.
     */
    @Override
    public void subscribeToPageChanges() {
        RxViewPager.pageSelections(mViewPager)
                .subscribe((Action1<Integer>) getPresenter()::onPageSelected);
    }
}
