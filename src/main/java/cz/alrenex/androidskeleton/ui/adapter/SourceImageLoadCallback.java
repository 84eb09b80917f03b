package cz.alrenex.androidskeleton.ui.adapter;

import android.text.TextUtils;

import com.squareup.picasso.Callback;

import cz.alrenex.androidskeleton.domain.model.Source;

public class SourceImageLoadCallback implements Callback {

    public final IconSourceAdapter.ViewHolder this$1;
    public final Source val$source;

    public SourceImageLoadCallback(final IconSourceAdapter.ViewHolder this$1, final Source val$source) {
        this.this$1 = this$1;
        this.val$source = val$source;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError() {
        // Skips work when the letter tile is already showing, so an earlier fallback is not
        // redone.
        if (this$1.mPlaceholder.getVisibility() != android.view.View.VISIBLE) {
            this$1.showPlaceholderText(TextUtils.isEmpty(val$source.getName()) ? "" : val$source.getName().substring(0, 1));
        }
    }
}
