/*
 * Butter Knife binder for TrendsViewHolder. bind resolves the required list_trends RecyclerView
 * into mRecyclerview, failing with the field name if it is missing or of another type, and unbind
 * nulls it.
 */
package cz.alrenex.androidskeleton.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.tapmedia.tapito.R;

/**
 * Trends view holder view binder.
 *
 * @param <T> trends view holder type
 */
public class TrendsViewHolder$$ViewBinder<T extends TrendsViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mRecyclerview = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.list_trends, "field \'mRecyclerview\'"), R.id.list_trends, "field \'mRecyclerview\'");
    }

    @Override
    public void unbind(T target) {
        target.mRecyclerview = null;
    }
}
