/*
 * Binds the six views of a lock-screen ad page: image wrapper, text, top shadow, webview stub,
 * banner layout and webview progress. bind finds each required id in source and casts it where the
 * field is typed; unbind nulls all six.
 */
package cz.alrenex.androidskeleton.ui.view;

import butterknife.ButterKnife;

import com.tapmedia.tapito.R;

// Note: this class was generated code by ButterKnife
public class LockscreenStaticAdView$$ViewBinder<T extends LockscreenStaticAdView>
        implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.mImage = finder.castView(finder.findRequiredView(source, R.id.img_ad_wrapper, "field 'mImage'"), R.id.img_ad_wrapper, "field 'mImage'");
        target.mText = finder.castView(finder.findRequiredView(source, R.id.txt_ad, "field 'mText'"), R.id.txt_ad, "field 'mText'");
        // mTopShadow and mLayoutBanner take the plain View, so no cast is needed.
        target.mTopShadow = finder.findRequiredView(source, R.id.top_shadow, "field 'mTopShadow'");
        target.mWebViewStub = finder.castView(finder.findRequiredView(source, R.id.webview_stub, "field 'mWebViewStub'"), R.id.webview_stub, "field 'mWebViewStub'");
        target.mLayoutBanner = finder.findRequiredView(source, R.id.layout_banner, "field 'mLayoutBanner'");
        target.mProgressWebview = finder.castView(finder.findRequiredView(source, R.id.webview_progress, "field 'mProgressWebview'"), R.id.webview_progress, "field 'mProgressWebview'");
    }

    @Override public void unbind(T target) {
        target.mImage = null;
        target.mText = null;
        target.mTopShadow = null;
        target.mWebViewStub = null;
        target.mLayoutBanner = null;
        target.mProgressWebview = null;
    }
}
