package cz.alrenex.androidskeleton.ui.fragment.article;

import cz.alrenex.androidskeleton.mvp.presenter.article.DbArticlePagerPresenter;

import nucleus.factory.RequiresPresenter;

/**
 * Article pager that loads more articles when the last page is reached.
 */
@RequiresPresenter(DbArticlePagerPresenter.class)
public class PagingDbArticlePagerFragment extends ArticlePagerFragment<DbArticlePagerPresenter> {
}
