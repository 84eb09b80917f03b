/*
 * Shows the list of web sources inside the sources pager and lets the user open or follow each
 * one. onViewCreated builds the adapter, then has RecyclerViewHelper bind the list views using the
 * layout manager, adapter and decoration this fragment supplies. A row click opens the source
 * detail screen. Toggling a row's check calls FavoriteUtils to add or remove the source as a
 * favorite through the presenter's DAOs and API interactor, then hands the result to the
 * presenter.
 */
package cz.alrenex.androidskeleton.ui.fragment.sources;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;

import cz.alrenex.androidskeleton.tracking.GoogleAnalyticsHelper;
import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.domain.model.Source;
import cz.alrenex.androidskeleton.mvp.presenter.SourceDetailPresenter;
import cz.alrenex.androidskeleton.mvp.presenter.sources.WebsPresenter;
import cz.alrenex.androidskeleton.mvp.view.sources.IWebView;
import cz.alrenex.androidskeleton.tracking.FirebaseAnalyticsHelper;
import cz.alrenex.androidskeleton.ui.activity.base.NoToolbarBaseFragmentActivity;
import cz.alrenex.androidskeleton.ui.adapter.SourcesWebsAdapter;
import cz.alrenex.androidskeleton.ui.fragment.base.BaseNucleusFragment;
import cz.alrenex.androidskeleton.ui.fragment.helper.RecyclerViewHelper;
import cz.alrenex.androidskeleton.ui.listener.CheckableListItemListener;
import cz.alrenex.androidskeleton.utils.FavoriteType;
import cz.alrenex.androidskeleton.utils.FavoriteUtils;
import cz.alrenex.androidskeleton.utils.UiUtils;

import nucleus.factory.RequiresPresenter;

import rx.functions.Action1;

@RequiresPresenter(WebsPresenter.class)
public class WebsFragment extends BaseNucleusFragment<WebsPresenter> implements IWebView, RecyclerViewHelper.RecyclerViewHelperInterface, CheckableListItemListener {

    public RecyclerViewHelper recyclerViewHelper;

    public SourcesWebsAdapter websAdapter;

    @Override public CharSequence getTitleText() {
        return null;
    }

    @Override public int getLayoutId() {
        return R.layout.fragment_list;
    }

    /**
     * Order matters: getAdapter returns websAdapter, so the adapter is built before the helper is
     * obtained and bound. Turning off change animations stops a row from cross-fading when it is
     * redrawn, such as after a check toggle; the cast assumes the list's animator is a
     * SimpleItemAnimator.
     */
    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.setBackgroundColor(Color.WHITE);

        // Adapter
        websAdapter = new SourcesWebsAdapter(category -> getPresenter().selectCategory(category), this);

        // RecyclerView
        recyclerViewHelper = RecyclerViewHelper.obtainFor(this);
        recyclerViewHelper.bindViews(view);
        recyclerViewHelper.setProgressVisible(false, true);

        ((SimpleItemAnimator) recyclerViewHelper.mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // Set padding
        recyclerViewHelper.mRecyclerView.setPadding(0, UiUtils.dpToPx(getActivity(), 16), 0, 0);
    }

    /**
     * Left empty; this page sets up no action bar of its own.
     */
    @Override public void configureActionBar(ActionBar actionBar) {

    }

    @Override public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override public RecyclerView.Adapter getAdapter() {
        return websAdapter;
    }

    /**
     * Null means no item decoration is requested.
     */
    @Override public RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    @Override public FirebaseAnalyticsHelper.ScreenName getScreenName() {
        return FirebaseAnalyticsHelper.ScreenName.WEBS;
    }

    /**
     * The adapter must pass a Source here, or the cast throws.
     * SourceDetailPresenter.createArguments packs it into the arguments for SourceDetailFragment.
     */
    @Override public void onItemClick(Object object) {
        Source item = (Source) object;
        startActivity(
                NoToolbarBaseFragmentActivity.createIntent(getActivity(),
                        SourceDetailFragment.class.getName(),
                        SourceDetailPresenter.createArguments(item))
        );
    }

    /**
     * Each toggle starts a new request. Success goes to showSourceFollowed or showSourceUnfollowed
     * with the result, while a failure is only printed, so the presenter is not told of it.
     */
    @Override public void onItemChecked(Object object, boolean checked) {
        Source source = (Source) object;

        // Only following is logged to Google Analytics; unfollowing sends no event.
        if (checked) {GoogleAnalyticsHelper.sendEvent("Sledovani zdroje", "Ze seznamu");}

        WebsPresenter presenter = getPresenter();
        if (checked) {
            FavoriteUtils.addFavorite(source, presenter.sourceFavoriteDao, presenter.userDao, presenter.apiInteractor, FavoriteType.SOURCE)
                    .subscribe(favoriteResult -> presenter.showSourceFollowed(source, favoriteResult),
                            (Action1<Throwable>) Throwable::printStackTrace);
        } else {
            FavoriteUtils.removeFavorite(source, presenter.sourceFavoriteDao, presenter.userDao, presenter.apiInteractor, FavoriteType.SOURCE)
                    .subscribe(favoriteResult -> presenter.showSourceUnfollowed(source, favoriteResult),
                            (Action1<Throwable>) Throwable::printStackTrace);
        }
    }
}
