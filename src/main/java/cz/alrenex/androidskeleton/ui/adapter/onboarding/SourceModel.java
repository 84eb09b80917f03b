/*
 * Binds one source row: name, description, a follow checkbox and an image that comes either from
 * the source's URL or from a generated first-letter bitmap. Clicks on the row and changes to the
 * checkbox are forwarded to the listener with the model's source. When the URL is empty or fails
 * to load, loadLetterImage draws the letter bitmap, sized to the view's width or to a fixed
 * dimension. The model caches the context from its first bind and the measured image width, and
 * both are reused later.
 */
package cz.alrenex.androidskeleton.ui.adapter.onboarding;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Bind;

import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.domain.model.Source;
import cz.alrenex.androidskeleton.ui.listener.CheckableListItemListener;
import cz.alrenex.androidskeleton.utils.ImageUtils;
import cz.alrenex.androidskeleton.utils.UiUtils;

import rx.Observable;
import rx.functions.Action1;

public class SourceModel extends EpoxyModelWithHolder<SourceModel.SourceHolder> {

    public Source source;
    public boolean showLetter;
    public CheckableListItemListener<Source> listener;

    /**
     * A value of -1 means not yet measured. The first bind with an image URL stores the view's
     * observed width here, and later binds reuse it as the minimum height.
     */
    public int imageHeight = -1;

    /**
     * When true, letter bitmaps match the view's width and use a radius of half that size, and
     * border colours are left unchanged.
     */
    public boolean matchImageSize;

    /**
     * Set at the start of bind. loadLetterImage reads it when matchImageSize is false, so bind
     * must run before that path is used.
     */
    public Context context;

    @Override
    public void bind(final SourceHolder holder) {
        context = holder.mDescription.getContext();
        // The title view is never shown by this model.
        holder.mTxtTitle.setVisibility(View.GONE);
        holder.mName.setText(source.getName());
        holder.mDescription.setText(source.getDescription());

        // The old check listener is removed before setChecked, so restoring the state on a
        // recycled row does not report a change for the new source.
        holder.mCheckFollow.setOnCheckedChangeListener(null);
        holder.mCheckFollow.setChecked(source.isFavorite());
        holder.mContainer.setOnClickListener(v -> listener.onItemClick(source));
        holder.mCheckFollow.setOnCheckedChangeListener((buttonView, isChecked) -> {
            listener.onItemChecked(source, isChecked);
        });

        // A missing or empty image URL goes straight to the letter bitmap. Any earlier Picasso
        // request on this view is cancelled so it cannot overwrite the letter.
        if (TextUtils.isEmpty(source.getImage())) {
            if (!matchImageSize) {
                holder.mImage.setBorderColor(Color.TRANSPARENT);
            }
            Picasso.with(context).cancelRequest(holder.mImage);
            loadLetterImage(context, source.getName(), holder);

        } else {
            if (!matchImageSize) {
                holder.mImage.setBorderColor(ContextCompat.getColor(context, R.color.img_source_border_color));
            }
            // Clears the previous row's image while the new one loads.
            holder.mImage.setImageDrawable(null);
            // Gives the image a square minimum height equal to its width, measured once and then
            // cached in imageHeight.
            if (imageHeight < 0) {
                ImageUtils.observeViewWidth(holder.mImage)
                        .subscribe(width -> {
                            imageHeight = width;
                            holder.mImage.setMinimumHeight(width);
                        });
            } else {
                holder.mImage.setMinimumHeight(imageHeight);
            }

            // The resolved URL is loaded with Picasso. On failure the row falls back to the letter
            // bitmap, and without matchImageSize its border is hidden, the same as when there is
            // no image.
            ImageUtils.fetchImageUrl(source.getImage(), holder.mImage)
                    .subscribe(s -> Picasso.with(context)
                            .load(s)
                            .into(holder.mImage, new Callback() {
                                @Override
                                public void onSuccess() {
                                }

                                @Override
                                public void onError() {
                                    if (!matchImageSize) {
                                        holder.mImage.setBorderColor(Color.TRANSPARENT);
                                    }
                                    loadLetterImage(holder.mCheckFollow.getContext(), source.getName(), holder);
                                }
                            }));
        }
        // An empty source name shows no letter, since substring(0, 1) throws on an empty string.
        holder.mTxtLetter.setText(TextUtils.isEmpty(source.getName()) ? "" : source.getName().substring(0, 1).toUpperCase());
        // INVISIBLE rather than GONE keeps the letter's space in the layout when it is hidden.
        holder.mTxtLetter.setVisibility(this.showLetter ? View.VISIBLE : View.INVISIBLE);

    }

    @Override
    public SourceHolder createNewHolder() {
        return new SourceHolder();
    }

    /**
     * Draws the first letter of the name onto a bitmap with the subcategory background colour and
     * sets it on the image. With matchImageSize the size comes from the observed view width and
     * the corner radius is half of it, giving a circle. Otherwise it uses the web_image_size
     * dimension with a radius of 16 dp. An empty name produces an empty letter.
     */
    public final void loadLetterImage(Context context, String name, SourceHolder holder) {
        RoundedImageView view = holder.mImage;
        Observable<Integer> imageSize;
        if (matchImageSize) {
            imageSize = ImageUtils.observeViewWidth(view);
        } else {
            // Reads the dimension through the cached field rather than the context parameter.
            final Integer integer = (int) this.context.getResources().getDimension(R.dimen.web_image_size);
            imageSize = Observable.just(integer);
        }

        imageSize.subscribe((Action1<Integer>) size -> {
            int radius = matchImageSize ? size / 2 : UiUtils.dpToPx(context, 16);
            Bitmap b = UiUtils.createInitialsBitmap(
                    context,
                    TextUtils.isEmpty(name) ? "" : name.substring(0, 1),
                    context.getResources().getColor(R.color.subcategory_image_background),
                    size,
                    radius,
                    -1,
                    1);
            holder.mImage.setImageDrawable(new BitmapDrawable(context.getResources(), b));
        });
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.item_web;
    }

    public static class SourceHolder extends BaseEpoxyHolder {
        @Bind(R.id.txt_source_description) public TextView mDescription;
        @Bind(R.id.txt_source_name) public TextView mName;
        @Bind(R.id.img_web) public RoundedImageView mImage;
        @Bind(R.id.layout_web) public View mContainer;
        @Bind(R.id.checkbox_source_follow) public CheckBox mCheckFollow;
        @Bind(R.id.txt_webs_title) public TextView mTxtTitle;
        @Bind(R.id.txt_letter) public TextView mTxtLetter;
    }
}
