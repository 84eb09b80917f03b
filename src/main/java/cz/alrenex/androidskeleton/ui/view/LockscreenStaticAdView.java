/*
 * Shows an ad on the lockscreen, either as a static image with a caption or as a web page in a
 * WebView that is inflated only when first needed. The constructor inflates the layout, binds the
 * views, keeps a Picasso target that hands the bitmap to LockscreenAdImageView.setImage, and sizes
 * the top shadow on the first pre-draw. bindAd chooses the branch by ad type and toggles the
 * banner and WebView so only one of them shows. onDetachedFromWindow tears the WebView down, and
 * setLoading fades the caption and dims the image.
 */
package cz.alrenex.androidskeleton.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewStub;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding.view.RxView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;
import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.domain.model.Ad;
import cz.alrenex.androidskeleton.utils.ImageUtils;
import cz.alrenex.androidskeleton.utils.UiUtils;

import rx.Observable;

public class LockscreenStaticAdView extends FrameLayout implements IRingView {
    @Bind(R.id.img_ad_wrapper) public LockscreenAdImageView mImage;
    @Bind(R.id.txt_ad) public TextView mText;
    @Bind(R.id.top_shadow)
    public View mTopShadow;
    @Bind(R.id.webview_stub)
    public ViewStub mWebViewStub;
    @Bind(R.id.layout_banner)
    public View mLayoutBanner;
    @Bind(R.id.webview_progress)
    public ImageView mProgressWebview;

    public WebView webView;
    /**
     * Held in a field because Picasso keeps only a weak reference to a target.
     */
    public Target picassoTarget;

    public LockscreenStaticAdView(Context context) {
        super(context);
        inflate(getContext(), R.layout.view_lockscreen_static_ad, this);
        ButterKnife.bind(this);
        UiUtils.isTablet(getContext());
        UiUtils.isPortrait(getContext());
        picassoTarget = new Target() {
            @Override
            public void onPrepareLoad(Drawable drawable) {

            }

            @Override
            public void onBitmapFailed(Drawable drawable) {

            }

            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                mImage.setImage(bitmap);
            }
        };
        // Runs once after layout and sets the top shadow to 40% of the view height; for example,
        // 1600 px gives 640.
        RxView.preDraws(this, () -> true).first()
                .subscribe((v) -> {
                    Double h = (double)getHeight();
                    int height = (int)(h * 0.40);
                    MarginLayoutParams lp = (MarginLayoutParams) mTopShadow.getLayoutParams();
                    lp.height = height;
                    mTopShadow.setLayoutParams(lp);
                });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears history and cache and blanks the page before destroying the WebView: clearView
        // below API 18, about:blank from API 18 on.
        if (webView != null) {
            webView.clearHistory();
            webView.clearCache(true);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                webView.clearView();
            }
            else {
                webView.loadUrl("about:blank");
            }
            webView.destroy();
        }
    }

    public void bindAd(Ad ad) {
        // Static ads show the banner and hide any WebView left over from an earlier web ad. Every
        // other ad type goes to the web branch.
        if (ad.getType() == Ad.Type.STATIC) {
            mLayoutBanner.setVisibility(VISIBLE);
            if (webView != null) {
                webView.setVisibility(GONE);
            }
            // Waits until mImage has a width, either immediately or at the next pre-draw, so the
            // image request starts only after layout.
            Observable.just(ad.getImageLockscreen())
                    .flatMap((x) -> {
                        Observable<LockscreenAdImageView> d;
                        if (mImage.getWidth() > 0)
                            d = Observable.just(mImage);
                        else {
                            d = RxView.preDraws(this, () -> true).first()
                            .flatMap((v) -> Observable.just(mImage));
                        }
                        return d;
                    })
                    .subscribe(view -> {
                        String imageUrl = ImageUtils.buildSquareUrl(ad.getImageLockscreen(), ImageUtils.imageServer.urlGenerator());
                        // Tablet landscape asks Picasso for a 625x1000 center crop, the same 10:16
                        // shape LockscreenAdImageView uses for its wide-layout column. Other
                        // layouts load the square-URL image at its delivered size.
                        if (UiUtils.isTablet(getContext()) && !UiUtils.isPortrait(getContext())) {
                            RequestCreator req = Picasso.with(getContext())
                                    .load(imageUrl);
                            req.resize(625, 1000);
                            req.centerCrop();
                            req.into(picassoTarget);
                        }
                        else {
                            Picasso.with(getContext()).load(imageUrl).into(picassoTarget);
                        }

                    });
            mText.setText(ad.getText());
        }
        else {
            // The progress image must hold an AnimationDrawable, or this cast throws
            // ClassCastException.
            mProgressWebview.setVisibility(VISIBLE);
            ((AnimationDrawable)mProgressWebview.getDrawable()).start();
            mLayoutBanner.setVisibility(GONE);
            // A ViewStub can be inflated only once, so the WebView created for the first web ad is
            // kept and reused.
            if (webView == null)
                webView = (WebView)mWebViewStub.inflate();
            // Configured on every web bind, with Color.BLACK and the progress view, then shown and
            // pointed at the ad's file URL.
            UiUtils.configureWebView(webView, mProgressWebview, Color.BLACK, null);
            webView.setVisibility(VISIBLE);
            webView.loadUrl(ad.getFileUrl());
        }
    }

    /**
     * While loading, the caption fades out and the image's dim overlay fades in. The WebView is
     * not touched.
     */
    @Override
    public void setLoading(boolean isLoading) {
        if (isLoading) {
            mText.animate().alpha(0).start();
            mImage.showOverlay();
        }
        else {
            mText.animate().alpha(1).start();
            mImage.hideOverlay();
        }
    }
}
