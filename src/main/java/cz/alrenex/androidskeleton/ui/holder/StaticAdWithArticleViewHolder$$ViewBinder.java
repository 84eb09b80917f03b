/*
 * Wires the ad image, web view, its progress image and the article card of a combined
 * ad-and-article row into the holder, and releases all four references on unbind.
 */
package cz.alrenex.androidskeleton.ui.holder;

import android.view.View;

import butterknife.ButterKnife;

import com.tapmedia.tapito.R;

public class StaticAdWithArticleViewHolder$$ViewBinder<T extends StaticAdWithArticleViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_ad, "field 'mImgAd'");
    target.mImgAd = finder.castView(view, R.id.img_ad, "field 'mImgAd'");
    view = finder.findRequiredView(source, R.id.webview, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.webview, "field 'mWebView'");
    // This progress id is cast to the holder's ImageView field, not to a ProgressBar as in the
    // refresh row.
    view = finder.findRequiredView(source, R.id.webview_progress, "field 'mImgProgress'");
    target.mImgProgress = finder.castView(view, R.id.webview_progress, "field 'mImgProgress'");
    view = finder.findRequiredView(source, R.id.article_1, "field 'mArticleCardView'");
    // article_1 is the card that the holder's showArticle and findTextView use.
    target.mArticleCardView = finder.castView(view, R.id.article_1, "field 'mArticleCardView'");
  }

  @Override public void unbind(T target) {
    target.mImgAd = null;
    target.mWebView = null;
    target.mImgProgress = null;
    target.mArticleCardView = null;
  }
}
