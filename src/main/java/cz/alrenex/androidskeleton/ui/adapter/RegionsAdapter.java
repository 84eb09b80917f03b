/*
 * Shows regions under a fixed info-text row. Each region row has its name, a follow checkbox and,
 * when the layout contains one, a map image loaded with Picasso. Position 0 is type 0, a
 * TextInfoViewHolder showing regions_info_text; every other position is type 1, a ViewHolder bound
 * to regions.get(position - 1). Checkbox changes go to ViewHolder.onFavoriteChanged, and a failed
 * map load falls back to a bitmap of the region's first letter.
 */
package cz.alrenex.androidskeleton.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.domain.model.Region;
import cz.alrenex.androidskeleton.ui.fragment.region.RegionsFragment;
import cz.alrenex.androidskeleton.ui.holder.TextInfoViewHolder;
import cz.alrenex.androidskeleton.utils.AdapterHelper;
import cz.alrenex.androidskeleton.utils.ImageUtils;
import cz.alrenex.androidskeleton.utils.UiUtils;

import java.util.LinkedList;
import java.util.List;

public class RegionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<Region> regions;
    public Context context;
    public OnFavoriteRegionChangeListener favoriteChangeListener;

    /**
     * A null list is replaced by an empty LinkedList, so getItemCount and get never meet null; a
     * non-null list is stored by reference, not copied.
     */
    public RegionsAdapter(List<Region> regions, Context context) {
        if (regions == null) {
            this.regions = new LinkedList<>();
        } else {
            this.regions = regions;
        }

        this.context = context;
    }

    @Override
    public int getItemCount() {
        // The extra item is the info row, so with no regions only that row is shown.
        return regions.size() + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 0) {
            TextInfoViewHolder viewHolder = ((TextInfoViewHolder) holder);
            String text = viewHolder.itemView.getContext().getString(R.string.regions_info_text);
            ((TextInfoViewHolder) holder).mTxtInfo.setText(text);
        } else {
            Region region = regions.get(position - 1);
            ViewHolder viewHolder = ((ViewHolder) holder);
            viewHolder.title.setText(region.getName());
            // The listener is removed before setChecked so restoring a recycled row's state
            // reports no favorite change, then reattached for this region.
            viewHolder.checkbox.setOnCheckedChangeListener(null);
            viewHolder.checkbox.setChecked(region.isFavorite());
            viewHolder.checkbox.setOnCheckedChangeListener((buttonView, isChecked) -> viewHolder.onFavoriteChanged(region, buttonView, isChecked));

            // On tablets the image's minimum height is the value emitted by observeViewWidth; it
            // is observed while minHeight is still -1 and reused from the holder afterwards.
            if (UiUtils.isTablet(context) && viewHolder.mImage != null) {
                if (viewHolder.minHeight < 0) {
                    ImageUtils.observeViewWidth(viewHolder.mImage).subscribe(viewHolder::setMinHeight);
                } else {
                    viewHolder.mImage.setMinimumHeight(viewHolder.minHeight);
                }
            }

            if (viewHolder.mImage != null) {
                // Clears the previous map and restores the 16 dp padding that the error path sets
                // to 0, so every recycled row starts from the same state.
                viewHolder.mImage.setImageDrawable(null);
                int padding = UiUtils.dpToPx(viewHolder.itemView.getContext(), 16);
                viewHolder.mImage.setPadding(padding, padding, padding, padding);

                ImageUtils.fetchImageUrl(region.getMapImage(), viewHolder.mImage)
                        .subscribe(url -> viewHolder.loadMapImage(region, url));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0 : {
                View view = AdapterHelper.inflate2(parent, R.layout.item_info_text);
                return new TextInfoViewHolder(view);
            }
            case 1: {
                // attachToRoot is false because RecyclerView attaches the item view itself.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_region, parent,
                        false);
                return new ViewHolder(view);
            }
        }
        // Reached only for types other than 0 and 1, which getItemViewType never returns.
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.txt_title)
        public TextView title;

        @Bind(R.id.check_follow)
        public CheckBox checkbox;

        @Bind(R.id.img_web)
        public RoundedImageView mImage;

        /**
         * -1 means not measured yet; setMinHeight replaces it with the observed value.
         */
        public int minHeight = -1;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Passes the region and its new checked state to setFavorite on the fragment held in
         * favoriteChangeListener; the button argument is not read.
         */
        public void onFavoriteChanged(Region region, CompoundButton button, boolean checked) {
            ((RegionsFragment)favoriteChangeListener).setFavorite(region, checked);
        }

        public void setMinHeight(Integer height) {
            minHeight = height;
            mImage.setMinimumHeight(height);
        }

        public void loadMapImage(Region region, String url) {
            // onSuccess is left empty because Picasso has already set the image, so only the error
            // path needs extra work.
            Picasso.with(context).load(url).into(mImage, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {
                    //place image as letter if no logo available
                    if (!UiUtils.isTablet(context)) mImage.setBorderColor(Color.TRANSPARENT);
                    // Padding is dropped so the letter bitmap fills the image view.
                    mImage.setPadding(0, 0, 0, 0);
                    Context itemContext = itemView.getContext();
                    // Takes the name's first character, so the name must be non-empty at this
                    // point.
                    String letter = region.getName().substring(0, 1);
                    // The placeholder is drawn only once the view's width is known, because that
                    // width sets the bitmap size.
                    ImageUtils.observeViewWidth(mImage)
                            .subscribe(size -> showPlaceholderImage(letter, itemContext, size));
                }
            });

        }

        /**
         * Builds a size by size bitmap with the letter in white on subcategory_image_background,
         * also passing size / 2 (120 gives 60). An empty letter is passed as an empty string.
         */
        public void showPlaceholderImage(String letter, Context context, Integer size) {
            Bitmap bitmap = UiUtils.createInitialsBitmap(context,
                    TextUtils.isEmpty(letter) ? "" : letter.substring(0, 1),
                    context.getResources().getColor(R.color.subcategory_image_background),
                    size, size / 2, Color.WHITE, 1);

            mImage.setImageDrawable(new BitmapDrawable(context.getResources(), bitmap));
        }
    }

    /**
     * Declares no methods; onFavoriteChanged reaches setFavorite by casting the stored listener to
     * RegionsFragment.
     */
    public interface OnFavoriteRegionChangeListener {

    }


}
