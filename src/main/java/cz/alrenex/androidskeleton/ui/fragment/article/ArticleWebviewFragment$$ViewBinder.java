/*
 * Wires the fragment's toolbar, WebView and placeholder image from the inflated layout. bind looks
 * up each id in source, fails with the quoted field name if the id is absent, then casts the view
 * to the field's type. unbind nulls the same three fields.
 */
package cz.alrenex.androidskeleton.ui.fragment.article;

import android.view.View;

import butterknife.ButterKnife;

import com.tapmedia.tapito.R;

public class ArticleWebviewFragment$$ViewBinder<T extends ArticleWebviewFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.webview, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.webview, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.img_placeholder, "field 'mPlaceholder'");
    target.mPlaceholder = finder.castView(view, R.id.img_placeholder, "field 'mPlaceholder'");
  }

  @Override
  public void unbind(T target) {
    target.mToolbar = null;
    target.mWebView = null;
    target.mPlaceholder = null;
  }
}
