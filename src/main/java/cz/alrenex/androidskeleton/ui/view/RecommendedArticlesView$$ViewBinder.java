/*
 * Fills a RecommendedArticlesView's header text view and article list fields by looking up the
 * views with ids txt_header and list_articles in the given source, then clears both fields again
 * on unbind.
 */
package cz.alrenex.androidskeleton.ui.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tapmedia.tapito.R;

public class RecommendedArticlesView$$ViewBinder<T extends cz.alrenex.androidskeleton.ui.view.RecommendedArticlesView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The field description passed along names the field in the error reported when no view with
    // this id is found.
    view = finder.findRequiredView(source, R.id.txt_header, "field 'mHeader'");
    target.mHeader = finder.<TextView>castView(view, R.id.txt_header, "field 'mHeader'");
    view = finder.findRequiredView(source, R.id.list_articles, "field 'mArticleRecycler'");
    target.mArticleRecycler = finder.<RecyclerView>castView(view, R.id.list_articles, "field 'mArticleRecycler'");
  }

  /**
   * Dropping both references lets the target stop holding the views once the layout is discarded.
   */
  @Override public void unbind(T target) {
    target.mHeader = null;
    target.mArticleRecycler = null;
  }
}
