/*
 * Butter Knife binder for TrendsSectionViewHolder. bind resolves two article cards and three trend
 * containers from the source view into the holder, and unbind nulls all five fields.
 */
package cz.alrenex.androidskeleton.ui.holder;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.ui.view.ArticleCardView;

/**
 * Trends section view holder view binder.
 *
 * @param <T> trends section view holder type
 */
public class TrendsSectionViewHolder$$ViewBinder<T extends TrendsSectionViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mArticle1 = (ArticleCardView) finder.castView((View) finder.findRequiredView(source, R.id.article_1, "field \'mArticle1\'"), R.id.article_1, "field \'mArticle1\'");
        // article_2 and trend_3 go through findOptionalView. A layout without them leaves those
        // fields null instead of failing, and the holder checks for null before using them.
        target.mArticle2 = (ArticleCardView) finder.castView((View) finder.findOptionalView(source, R.id.article_2, null), R.id.article_2, "field \'mArticle2\'");
        target.mTrend1 = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.trend_1, "field \'mTrend1\'"), R.id.trend_1, "field \'mTrend1\'");
        target.mTrend2 = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.trend_2, "field \'mTrend2\'"), R.id.trend_2, "field \'mTrend2\'");
        target.mTrend3 = (FrameLayout) finder.castView((View) finder.findOptionalView(source, R.id.trend_3, null), R.id.trend_3, "field \'mTrend3\'");
    }

    /**
     * Clears optional and required fields alike.
     */
    @Override
    public void unbind(T target) {
        target.mArticle1 = null;
        target.mArticle2 = null;
        target.mTrend1 = null;
        target.mTrend2 = null;
        target.mTrend3 = null;
    }
}
