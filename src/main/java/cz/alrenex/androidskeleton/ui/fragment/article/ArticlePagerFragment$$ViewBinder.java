/*
 * Binds and releases the two views of ArticlePagerFragment. bind looks up the pager and the
 * progress bar by id in the source and casts them into the target's fields; unbind clears both
 * fields.
 */
package cz.alrenex.androidskeleton.ui.fragment.article;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.tapmedia.tapito.R;

public class ArticlePagerFragment$$ViewBinder<T extends cz.alrenex.androidskeleton.ui.fragment.article.ArticlePagerFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with an exception when the id is absent, rather than leaving the
    // field null.
    target.mViewPager = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'"), R.id.view_pager, "field 'mViewPager'");
    target.mProgress = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.progress, "field 'mProgress'"), R.id.progress, "field 'mProgress'");
  }

  @Override public void unbind(T target) {
    target.mViewPager = null;
    target.mProgress = null;
  }
}
