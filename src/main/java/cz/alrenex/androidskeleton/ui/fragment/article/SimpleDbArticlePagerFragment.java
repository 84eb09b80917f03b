package cz.alrenex.androidskeleton.ui.fragment.article;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.jakewharton.rxbinding.support.v4.view.ViewPagerPageSelectedOnSubscribe;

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
        SafeParcelWriter.a(mViewPager, "view == null");
        Observable.create(new ViewPagerPageSelectedOnSubscribe(mViewPager))
                .subscribe((Action1<Integer>) getPresenter()::onPageSelected);
    }
}
