package cz.alrenex.androidskeleton.ui.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.domain.model.Source;
import cz.alrenex.androidskeleton.ui.listener.SourceEditClickListener;
import cz.alrenex.androidskeleton.utils.ImageUtils;
import cz.alrenex.androidskeleton.utils.UiUtils;

import rx.Observable;
import rx.functions.Action1;

/**
 * Holder for a followed source row. It shows the source image and falls back to a generated
 * first-letter image when loading fails.
 */
public class MySourceViewHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.txt_source_name) public TextView mName;
    @Bind(R.id.img_web) public RoundedImageView mImage;
    @Bind(R.id.txt_source_description) public TextView mCategory;
    @Bind(R.id.checkbox_source_follow) public CheckBox mCheckFollow;
    @Bind(R.id.layout_web) public View mContainer;
    @Bind(R.id.txt_webs_title) public TextView mTxtTitle;

    public boolean isTablet;

    public SourceEditClickListener editListener;

    /**
     * Stays -1 until setMinImageHeight is called.
     */
    public int minImageHeight = -1;
    public Context context;

    public MySourceViewHolder(Context context, View itemView, SourceEditClickListener editListener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.context = context;
        // Read once here. Later sizing branches on this stored value, not on the current
        // configuration.
        isTablet = context.getResources().getBoolean(R.bool.tablet);
        this.editListener = editListener;
    }

    public void onEditClick(Source source, View view) {
        if (editListener != null) {
            editListener.onSourceEditClick(source);
        }
    }

    /**
     * Apply preferred image height to this source image
     * @param minimumHeight minimum height of the image
     */
    public void setMinImageHeight(Integer minimumHeight) {
        // minimumHeight is unboxed here, so passing null throws NullPointerException.
        minImageHeight = minimumHeight;
        this.mImage.setMinimumHeight(minImageHeight);
    }

    /**
     * Use picasso to load image of the provided {@link Source}. If the image fails to load,
     * an image with the first letter of the source name is generated instead.
     */
    public void loadImage(Source source, String url) {
        // The callback keeps this holder and source so the fallback draws this row's name.
        Picasso.with(context).load(url)
               .into(mImage, new MySourceViewHolder.SourceImageCallback(this, source));
    }

    /**
     * Picasso callback which falls back to a generated image of the {@link Source} name on error.
     */
    public static class SourceImageCallback implements Callback {

        public final Source source;
        public final MySourceViewHolder holder;

        public SourceImageCallback(MySourceViewHolder holder, Source source) {
            this.holder = holder;
            this.source = source;
        }

        /**
         * Picasso has already set the image, so nothing else is needed.
         */
        @Override
        public void onSuccess() {
        }

        @Override
        public void onError() {
            // On phones the border is set to colour 0, which is fully transparent, so it does not
            // frame the placeholder.
            if (!holder.isTablet) {
                holder.mImage.setBorderColor(Color.TRANSPARENT);
            }
            holder.loadPlaceholderImage(holder.itemView.getContext(), source.getName());
        }
    }

    /**
     * Generate image for one source based on the first letter of its {@link String} name.<br><br>
     * On tablets the size is taken from the observed {@link #mImage} width,
     * otherwise from the web image size dimension.
     */
    public final void loadPlaceholderImage(Context context, String sourceTitle) {
        Observable<Integer> sizeObservable;
        RoundedImageView imageView = mImage;
        if (isTablet) {
            sizeObservable = ImageUtils.observeViewWidth(imageView);
        } else {
            // getDimension returns pixels as a float, and the cast truncates, e.g. 47.6 becomes
            // 47.
            Integer textSize = (int) this.context.getResources().getDimension(R.dimen.web_image_size);
            // Emits the fixed size once and synchronously, so phones go through the same drawing
            // code as tablets without waiting for layout.
            sizeObservable = Observable.just(textSize);
        }
        sizeObservable.subscribe((Action1<Integer>) imageWidth -> {
            // On tablets the text is half the image width, e.g. 120 px wide gives 60 px text. On
            // phones it is a fixed 16dp.
            int textSize = isTablet ? (imageWidth / 2) : UiUtils.dpToPx(context, 16);
            // A null or empty title gives an empty string, so substring is never called on it.
            // Otherwise only the first character is drawn.
            String textString = TextUtils.isEmpty(sourceTitle) ? "" : sourceTitle.substring(0, 1);
            int textColor = context.getResources().getColor(R.color.subcategory_image_background);
            Bitmap inititalsBitmap = UiUtils.createInitialsBitmap(context, textString, textColor, imageWidth, textSize, Color.WHITE, 1);
            mImage.setImageDrawable(new BitmapDrawable(context.getResources(), inititalsBitmap));
        });
    }
}
