/*
 * ButterKnife view binder for StaticAdFragment: bind looks up six required views in the source (ad
 * image, ad text, progress, banner layout, web view and web-view progress image), casting the
 * typed ones into their fields and storing progress and banner as plain Views. unbind nulls all
 * six fields, so afterwards the fragment holds no references to them.
 */
package cz.alrenex.androidskeleton.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.tapmedia.tapito.R;

public class StaticAdFragment$$ViewBinder<T extends StaticAdFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_ad, "field 'mImage'");
    target.mImage = finder.castView(view, R.id.img_ad, "field 'mImage'");
    view = finder.findRequiredView(source, R.id.txt_ad, "field 'mText'");
    target.mText = finder.castView(view, R.id.txt_ad, "field 'mText'");
    view = finder.findRequiredView(source, R.id.progress, "field 'mProgress'");
    target.mProgress = view;
    view = finder.findRequiredView(source, R.id.layout_banner, "field 'mLayoutBanner'");
    target.mLayoutBanner = view;
    view = finder.findRequiredView(source, R.id.webview, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.webview, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.webview_progress, "field 'mImgProgress'");
    target.mImgProgress = finder.castView(view, R.id.webview_progress, "field 'mImgProgress'");
  }

  @Override
  public void unbind(T target) {
    target.mImage = null;
    target.mText = null;
    target.mProgress = null;
    target.mLayoutBanner = null;
    target.mWebView = null;
    target.mImgProgress = null;
  }
}
