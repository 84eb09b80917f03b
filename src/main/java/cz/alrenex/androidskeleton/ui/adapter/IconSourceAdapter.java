/*
 * Lists sources as cards, each with a logo or a letter placeholder and a follow checkbox. setData
 * replaces the list and the placeholder color and redraws every row; until it is called the
 * adapter is empty. Card clicks and checkbox changes both go to the one CheckableListItemListener,
 * together with that row's source. ViewHolder is an inner class so it can read placeholderColor
 * and listener from the adapter.
 */
package cz.alrenex.androidskeleton.ui.adapter;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.domain.model.Source;
import cz.alrenex.androidskeleton.ui.listener.CheckableListItemListener;
import cz.alrenex.androidskeleton.utils.ImageUtils;
import cz.alrenex.imageserver.Crop;

import java.util.List;

public class IconSourceAdapter extends RecyclerView.Adapter {

    public List<Source> sources;
    public int placeholderColor;
    public CheckableListItemListener<Source> listener;

    public IconSourceAdapter(CheckableListItemListener<Source> listener) {
        this.listener = listener;
    }

    /**
     * The list is kept by reference, not copied, and this is the only place that notifies the view
     * of a change.
     */
    public void setData(List<Source> sources, int placeholderColor) {
        this.sources = sources;
        this.placeholderColor = placeholderColor;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return sources == null ? 0 : sources.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = ((ViewHolder) holder);

        final Source source = sources.get(position);
        viewHolder.mTxtSource.setText(source.getName());

        if (TextUtils.isEmpty(source.getImage())) {
            // With no image, the first letter of the name is shown, so "Daily" gives "D"; an empty
            // name gives a blank placeholder.
            viewHolder.showPlaceholderText(TextUtils.isEmpty(source.getName()) ? "" : source.getName().substring(0, 1));
        } else {
            viewHolder.mPlaceholder.setVisibility(View.GONE);
            viewHolder.mImgSource.setVisibility(View.VISIBLE);
            // The Picasso load starts only when this URL observable emits a value.
            ImageUtils.getCroppedImageUrl(source.getImage(), viewHolder.mImgSource, Crop.FIT).subscribe(
                    url -> viewHolder.loadImage(source, url));
        }

        // Removing the listener before setChecked stops the recycled holder's old listener from
        // reporting a change for the previous source while the new state is applied.
        viewHolder.mCheckFollow.setOnCheckedChangeListener(null);
        viewHolder.mCheckFollow.setChecked(source.isFavorite());
        viewHolder.mCard.setOnClickListener(v -> viewHolder.onCardClick(source, v));
        // Attached only after setChecked, so only the user's later toggles reach the listener.
        viewHolder.mCheckFollow.setOnCheckedChangeListener((buttonView, isChecked) -> viewHolder.onFollowChanged(source, buttonView, isChecked));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_source, parent, false));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.layout_card)
        public CardView mCard;

        @Bind(R.id.checkbox_follow)
        public CheckBox mCheckFollow;

        @Bind(R.id.img_source)
        public ImageView mImgSource;

        @Bind(R.id.txt_source)
        public TextView mTxtSource;

        @Bind(R.id.txt_source_placeholder)
        public TextView mPlaceholder;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void onCardClick(final Source source, View view) {
            listener.onItemClick(source);
        }

        public void onFollowChanged(final Source source, CompoundButton buttonView, boolean isChecked) {
            listener.onItemChecked(source, isChecked);
        }

        /**
         * The callback receives this holder and the source, so it can act on the result for this
         * row.
         */
        public void loadImage(final Source source, String url) {
            Picasso.with(mImgSource.getContext())
                    .load(url)
                    .into(mImgSource, new SourceImageLoadCallback(this, source));
        }

        /**
         * Shows the letter view in place of the image, filled with the adapter's current
         * placeholderColor.
         */
        public final void showPlaceholderText(String text) {
            mPlaceholder.setVisibility(View.VISIBLE);
            mImgSource.setVisibility(View.GONE);
            mPlaceholder.setBackgroundColor(placeholderColor);
            mPlaceholder.setText(text);
        }

    }
}
