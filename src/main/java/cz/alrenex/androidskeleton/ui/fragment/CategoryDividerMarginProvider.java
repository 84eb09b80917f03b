/*
 * Supplies left and right margins, in pixels, for the dividers between rows of the
 * SourceCategoriesFragment list.
 */
package cz.alrenex.androidskeleton.ui.fragment;

import android.support.v7.widget.RecyclerView;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import cz.alrenex.androidskeleton.utils.UiUtils;

public class CategoryDividerMarginProvider implements HorizontalDividerItemDecoration.MarginProvider {
    public final SourceCategoriesFragment fragment;

    public CategoryDividerMarginProvider(SourceCategoriesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int dividerLeftMargin(int position, RecyclerView parent) {
        // Without an attached activity there is no context for dp conversion, so both margins fall
        // back to 0.
        if (fragment.getActivity() == null) {
            return 0;
        }
        // The left indent depends on the row's view type: type 0 is inset 16dp and every other
        // type 32dp, while the right margin is always 16dp.
        int itemViewType = fragment.adapter.getItemViewType(position);
        if (itemViewType == 0) {
            return UiUtils.dpToPx(fragment.getActivity(), 16);
        } else {
            return UiUtils.dpToPx(fragment.getActivity(), 32);
        }
    }

    @Override
    public int dividerRightMargin(int position, RecyclerView parent) {
        if (fragment.getActivity() == null) {
            return 0;
        }
        return UiUtils.dpToPx(fragment.getActivity(), 16);
    }
}
