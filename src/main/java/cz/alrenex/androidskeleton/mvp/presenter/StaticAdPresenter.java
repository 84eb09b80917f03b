/*
 * Shows one ad inside a StaticAdFragment, either as HTML in a WebView or as an image banner with
 * text. The Ad comes from a bundle: createArguments writes it under ARG_AD, save writes it again,
 * and onRestoreState reads it back, which onCreate triggers when there is saved state. onTakeView
 * picks the layout from the ad type each time a view attaches, so ad must be set before any view
 * is taken.
 */
package cz.alrenex.androidskeleton.mvp.presenter;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;

import com.squareup.picasso.Callback;

import cz.alrenex.androidskeleton.App;
import cz.alrenex.androidskeleton.di.DaggerAppComponent;
import cz.alrenex.androidskeleton.domain.model.Ad;
import cz.alrenex.androidskeleton.interactor.IApiInteractor;
import cz.alrenex.androidskeleton.interactor.ads.IAdsInteractor;
import cz.alrenex.androidskeleton.mvp.presenter.base.BaseRxPresenter;
import cz.alrenex.androidskeleton.mvp.view.IStaticAdView;
import cz.alrenex.androidskeleton.ui.fragment.StaticAdFragment;
import cz.alrenex.androidskeleton.utils.ImageUtils;
import cz.alrenex.androidskeleton.utils.UiUtils;

import javax.inject.Inject;

public class StaticAdPresenter extends BaseRxPresenter {

    @Inject
    public IApiInteractor apiInteractor;

    @Inject
    public IAdsInteractor adsInteractor;

    public Ad ad;

    @Override
    public void onTakeView(final Object o) {
        IStaticAdView view = (IStaticAdView) o;
        super.onTakeView(view);
        // Any type other than HTML goes to the image-banner branch.
        if (ad.getType() == Ad.Type.HTML) {
            final Ad ad = this.ad;
            StaticAdFragment fragment = (StaticAdFragment) view;
            // Only one of the banner and the WebView is shown.
            fragment.mLayoutBanner.setVisibility(View.GONE);
            fragment.mWebView.setVisibility(View.VISIBLE);
            // Clicks in the web content open the ad through the fragment, and the progress image
            // is passed so configureWebView can handle it.
            UiUtils.configureWebView(fragment.mWebView, fragment.mImgProgress, Color.WHITE, () -> fragment.openAd(ad));
            ((AnimationDrawable) fragment.mImgProgress.getDrawable()).start();
            fragment.mImgProgress.setVisibility(View.VISIBLE);
            fragment.mWebView.loadUrl(ad.getFileUrl());
        } else {
            final Ad ad = this.ad;
            StaticAdFragment fragment = (StaticAdFragment) view;
            fragment.mLayoutBanner.setVisibility(View.VISIBLE);
            fragment.mWebView.setVisibility(View.GONE);
            fragment.mProgress.setVisibility(View.VISIBLE);
            // The spinner is hidden in onSuccess only; onError leaves it as it is.
            ImageUtils.loadImageWithCallback(ad.getImageSwipe(), fragment.mImage, new Callback() {
                @Override
                public void onSuccess() {
                    fragment.mProgress.setVisibility(View.GONE);
                }

                @Override
                public void onError() {
                }
            });
            fragment.mImage.setOnClickListener(clickedView -> fragment.onAdClicked(ad, clickedView));
            fragment.mText.setText(ad.getText());
        }
    }

    @Override
    public void save(final Bundle state) {
        // Saves the base state through onSave, then adds the ad under the same key createArguments
        // uses.
        onSave(state);
        state.putParcelable(ARG_AD, ad);
    }

    @Override
    public void onRestoreState(final Bundle savedState) {
        // If the bundle has no ad under this key, ad becomes null.
        ad = savedState.getParcelable(ARG_AD);
    }

    private static final String ARG_AD = "ad";

    public static Bundle createArguments(Ad ad) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(ARG_AD, ad);
        return bundle;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((DaggerAppComponent) App.appInstance.appComponent).staticAdPresenterMembersInjector.injectMembers(this);

        // Without saved state, ad stays as it is; it is null unless set elsewhere.
        if (savedInstanceState != null) {
            onRestoreState(savedInstanceState);
        }
    }
}
