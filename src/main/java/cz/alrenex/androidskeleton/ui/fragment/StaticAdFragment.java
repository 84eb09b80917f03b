/*
 * Shows a single static advertisement backed by StaticAdPresenter, which holds the ad and the ads
 * interactor. Becoming visible to the user marks the presenter's ad as seen for the swipe
 * position. Both click entry points go through openAd, which marks the ad clicked for the same
 * position and loads its URL in a custom tab, and does nothing for an ad without a URL.
 */
package cz.alrenex.androidskeleton.ui.fragment;

import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.domain.model.Ad;
import cz.alrenex.androidskeleton.interactor.ads.AdsInteractor;
import cz.alrenex.androidskeleton.mvp.presenter.StaticAdPresenter;
import cz.alrenex.androidskeleton.mvp.view.IStaticAdView;
import cz.alrenex.androidskeleton.tracking.FirebaseAnalyticsHelper;
import cz.alrenex.androidskeleton.ui.fragment.base.BaseNucleusFragment;
import cz.alrenex.androidskeleton.utils.IntentUtils;

import nucleus.factory.RequiresPresenter;

/**
 * Displays advertisement type static image and url
 */
@RequiresPresenter(StaticAdPresenter.class)
public class StaticAdFragment extends BaseNucleusFragment<StaticAdPresenter> implements IStaticAdView {

    public static final String TAG5 = StaticAdFragment.class.getName();

    @Bind(R.id.img_ad)
    public ImageView mImage;

    @Bind(R.id.txt_ad)
    public TextView mText;

    @Bind(R.id.progress)
    public View mProgress;

    @Bind(R.id.layout_banner)
    public View mLayoutBanner;

    @Bind(R.id.webview)
    public WebView mWebView;

    @Bind(R.id.webview_progress)
    public ImageView mImgProgress;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_static_ad;
    }

    @Override
    public CharSequence getTitleText() {
        // Empty title, and configureActionBar also hides the title display.
        return "";
    }

    @Override
    public void configureActionBar(ActionBar actionBar) {
        setupToolbar(getToolbar());
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Visibility is the seen signal, so every call with a true hint reports the ad as seen
        // again.
        if (isVisibleToUser) {
            // mark user has seen ad
            StaticAdPresenter presenter = getPresenter();
            ((AdsInteractor) presenter.adsInteractor).markAdAsSeen(presenter.ad, Ad.Position.SWIPE);
        }
    }

    public void onAdClicked(final Ad ad, View view) {
        openAd(ad);
    }

    public void onAdClick(final Ad ad) {
        openAd(ad);
    }

    public final void openAd(final Ad ad) {
        // Ads with a null or empty URL are ignored entirely: they are neither marked clicked nor
        // opened.
        if (TextUtils.isEmpty(ad.getUrl())) {
            return;
        }
        ((AdsInteractor) getPresenter().adsInteractor).markAdAsClicked(ad, Ad.Position.SWIPE);
        IntentUtils.openCustomTab(getActivity(), ad.getUrl());
    }

    @Override
    public FirebaseAnalyticsHelper.ScreenName getScreenName() {
        return FirebaseAnalyticsHelper.ScreenName.AD;
    }

}
