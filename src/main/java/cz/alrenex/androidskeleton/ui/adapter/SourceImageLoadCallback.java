/*
 * Picasso callback for one source icon row. When the image fails to load, the row falls back to a
 * letter tile showing the first character of the source's name; a successful load needs no extra
 * step.
 */
package cz.alrenex.androidskeleton.ui.adapter;

import android.text.TextUtils;

import com.squareup.picasso.Callback;

import cz.alrenex.androidskeleton.domain.model.Source;

public class SourceImageLoadCallback implements Callback {

    /**
     * The holder and source are kept so the error path knows which row to change and which name to
     * take the letter from.
     */
    public final IconSourceAdapter.ViewHolder holder;
    public final Source source;

    public SourceImageLoadCallback(final IconSourceAdapter.ViewHolder holder, final Source source) {
        this.holder = holder;
        this.source = source;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError() {
        // Skips work when the letter tile is already showing, so an earlier fallback is not
        // redone.
        if (holder.mPlaceholder.getVisibility() != android.view.View.VISIBLE) {
            // A null or empty name gives an empty tile; a name such as "News" gives "N".
            holder.showPlaceholderText(TextUtils.isEmpty(source.getName()) ? "" : source.getName().substring(0, 1));
        }
    }
}
