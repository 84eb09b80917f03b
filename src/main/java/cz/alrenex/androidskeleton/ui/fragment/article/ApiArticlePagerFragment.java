/*
 * Opens the article pager for API-loaded articles, does not track its screen, and adds the
 * presenter's current article list to the result intent under "articles", where
 * TrendDetailFragment.onActivityResult reads it.
 */
package cz.alrenex.androidskeleton.ui.fragment.article;

import android.content.Intent;

import cz.alrenex.androidskeleton.mvp.presenter.article.ApiArticlePagerPresenter;
import cz.alrenex.androidskeleton.tracking.FirebaseAnalyticsHelper;

import java.util.ArrayList;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(ApiArticlePagerPresenter.class)
public class ApiArticlePagerFragment extends ArticlePagerFragment<ApiArticlePagerPresenter> {

    @Override
    public FirebaseAnalyticsHelper.ScreenName getScreenName() {
        return FirebaseAnalyticsHelper.ScreenName.DONT_TRACK;
    }

    @Override
    public Intent createResultIntent() {
        Intent intent = super.createResultIntent();
        // A new ArrayList is needed because putParcelableArrayListExtra takes an ArrayList,
        // whatever list type the presenter holds.
        intent.putParcelableArrayListExtra("articles", new ArrayList<>(getPresenter().articles));
        return intent;
    }
}
