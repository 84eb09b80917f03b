/*
 * Butter Knife binder for TrendViewHolder. bind resolves the five trend views (image, article
 * count, article label, title, description) from the source view into the holder's fields, and
 * unbind nulls them again.
 */
package cz.alrenex.androidskeleton.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tapmedia.tapito.R;

/**
 * Trend view holder view binder.
 *
 * @param <T> trend view holder type
 */
public class TrendViewHolder$$ViewBinder<T extends TrendViewHolder> implements ButterKnife.ViewBinder<T> {

    /**
     * All five views are required, so a trend layout lacking one of these ids, or holding a view
     * of another type, fails here with the field name in the message.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mImage = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.img_trend, "field \'mImage\'"), R.id.img_trend, "field \'mImage\'");
        target.mArticlesCount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.txt_articles_count, "field \'mArticlesCount\'"), R.id.txt_articles_count, "field \'mArticlesCount\'");
        target.mArticlesText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.txt_articles, "field \'mArticlesText\'"), R.id.txt_articles, "field \'mArticlesText\'");
        target.mTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.txt_trend_title, "field \'mTitle\'"), R.id.txt_trend_title, "field \'mTitle\'");
        target.mDescription = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.txt_trend_description, "field \'mDescription\'"), R.id.txt_trend_description, "field \'mDescription\'");
    }

    /**
     * Resets exactly the fields set in bind.
     */
    @Override
    public void unbind(T target) {
        target.mImage = null;
        target.mArticlesCount = null;
        target.mArticlesText = null;
        target.mTitle = null;
        target.mDescription = null;
    }
}
