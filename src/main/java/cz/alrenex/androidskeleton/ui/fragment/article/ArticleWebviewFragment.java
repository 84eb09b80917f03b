/*
 * Shows a web page in a WebView under the fragment's own toolbar, and acts as the view for
 * ArticleWebViewPresenter. The fragment reads three things from the presenter to build the save
 * toggle: showSaveButton, article and updateSaved. loadUrl and setTextSize just forward to the
 * WebView. The bound views are configured in onViewCreated. onDestroyView destroys the WebView
 * before the base class tears the view down.
 */
package cz.alrenex.androidskeleton.ui.fragment.article;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.Bind;

import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.mvp.presenter.ArticleWebViewPresenter;
import cz.alrenex.androidskeleton.mvp.view.IArticleWebviewView;
import cz.alrenex.androidskeleton.tracking.FirebaseAnalyticsHelper;
import cz.alrenex.androidskeleton.ui.fragment.base.BaseNucleusFragment;
import cz.alrenex.androidskeleton.utils.UiUtils;

import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * Shows the article's link (or a plain url) in a WebView, with a save toggle in its own toolbar.
 * The presenter loads the page and sets the text size.
 */
@RequiresPresenter(ArticleWebViewPresenter.class)
public class ArticleWebviewFragment extends BaseNucleusFragment<ArticleWebViewPresenter> implements IArticleWebviewView {

    @Bind(R.id.toolbar) public Toolbar mToolbar;
    @Bind(R.id.webview) public WebView mWebView;
    @Bind(R.id.img_placeholder) public ImageView mPlaceholder;

    /**
     * Stays null unless configureActionBar inflated the save menu, so showSavedState does nothing
     * when there is no toggle.
     */
    public Menu menu;

    public static Fragment newInstance(Bundle arguments) {
        ArticleWebviewFragment fragment = new ArticleWebviewFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_article_webview;
    }

    @Override
    public CharSequence getTitleText() {
        return null;
    }

    @Override
    public void configureActionBar(ActionBar actionBar) {
        // own toolbar, not the activity's action bar
        mToolbar.setNavigationIcon(R.drawable.ic_up);
        mToolbar.setNavigationOnClickListener(v -> getActivity().onBackPressed());
        // The menu needs both flags, because its first state is read from article.isSaved().
        if (getPresenter().showSaveButton && getPresenter().article != null) {
            mToolbar.inflateMenu(R.menu.fragment_article_webview);
            menu = mToolbar.getMenu();
            showSavedState(getPresenter().article.isSaved());
            mToolbar.setOnMenuItemClickListener(item -> {
                // Tapping the bookmark item saves, and any other item (the unbookmark one)
                // unsaves. The presenter is told first, then the visible item swaps.
                boolean save = item.getItemId() == R.id.menu_bookmark;
                getPresenter().updateSaved(save);
                showSavedState(save);
                return true;
            });
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UiUtils.configureWebView(mWebView, mPlaceholder, Color.WHITE, null);
    }

    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    public void showSavedState(boolean saved) {
        if (menu != null) {
            // Exactly one of the two items shows: a saved article offers unbookmark, an unsaved
            // one offers bookmark.
            menu.findItem(R.id.menu_bookmark).setVisible(!saved);
            menu.findItem(R.id.menu_unbookmark).setVisible(saved);
        }
    }

    /**
     * Text size in percent, as mapped by the presenter.
     */
    public void setTextSize(Integer textSize) {
        // setTextZoom takes a percentage, so 100 is normal and 150 is half again larger; a null
        // Integer fails on unboxing.
        mWebView.getSettings().setTextZoom(textSize);
    }

    @Override
    public void showTips(List<String> tips) {
    }

    @Override
    public void showTip(String tip) {
    }

    @Override
    public void onDestroyView() {
        // Frees the WebView's resources while mWebView still refers to it; it must not be used
        // after this.
        mWebView.destroy();
        super.onDestroyView();
    }

    @Override
    public FirebaseAnalyticsHelper.ScreenName getScreenName() {
        return FirebaseAnalyticsHelper.ScreenName.ARTICLE_WEBVIEW;
    }
}
