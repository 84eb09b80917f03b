/*
 * Adds the ad holder's own views on top of what the parent binder attaches: the source container
 * and the ad label, each looked up by id and required to exist. Unbinding lets the parent clear
 * its fields first, then nulls these two references.
 */
package cz.alrenex.androidskeleton.ui.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tapmedia.tapito.R;

public class ArticleAdViewHolder$$ViewBinder<T extends ArticleAdViewHolder> extends BigArticleViewHolder$$ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.layout_source_container, "field 'mSourceContainer'");
    target.mSourceContainer = view;
    view = finder.findRequiredView(source, R.id.txt_ad, "field 'mTxtAd'");
    // castView converts the found view to the field's TextView type, with the field name used in
    // the error message.
    target.mTxtAd = finder.castView(view, R.id.txt_ad, "field 'mTxtAd'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mSourceContainer = null;
    target.mTxtAd = null;
  }
}
