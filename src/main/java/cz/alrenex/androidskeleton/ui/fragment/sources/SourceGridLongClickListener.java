package cz.alrenex.androidskeleton.ui.fragment.sources;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cz.alrenex.androidskeleton.ui.view.ItemClickSupport;

/**
 * Long-click listener of the tablet grid. ItemClickSupport calls back into fragment for source
 * rows.
 */
public class SourceGridLongClickListener implements ItemClickSupport.OnItemLongClickListener {
    public final MySourcesFragment fragment;

    public SourceGridLongClickListener(MySourcesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemLongClicked(RecyclerView parentView, View childView, int position) {
    }
}
