/*
 * Picasso load callback that hides the owning StaticAdFragment's progress view once the image
 * loads; onError does nothing, so the progress view is left unchanged.
 */
package cz.alrenex.androidskeleton.ui.fragment;

import android.view.View;

import com.squareup.picasso.Callback;

public class AdImageLoadCallback implements Callback {
    public final StaticAdFragment fragment;

    public AdImageLoadCallback(StaticAdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess() {
        fragment.mProgress.setVisibility(View.GONE);
    }

    @Override
    public void onError() {
    }
}
