/*
 * Recycler row for a web source that shows its name, description, image, title and a follow
 * checkbox. The constructor binds the views and reads a tablet flag, and that flag decides how the
 * image fallback is sized. loadImage fetches the image with Picasso; on failure it draws a
 * first-letter bitmap through setPlaceholderImage. Clicks and follow toggles are forwarded to the
 * shared listener.
 */
package cz.alrenex.androidskeleton.ui.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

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

public class WebViewHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.layout_web)
    public View mContainer;
    @Bind(R.id.txt_source_name)
    public TextView mName;
    @Bind(R.id.img_web)
    public RoundedImageView mImage;
    @Bind(R.id.txt_source_description)
    public TextView mDescription;
    @Bind(R.id.checkbox_source_follow)
    public CheckBox mCheckFollow;
    @Bind(R.id.txt_webs_title)
    public TextView mTxtTitle;

    /**
     * Taken from the tablet bool resource; it chooses between the measured and the fixed
     * placeholder size.
     */
    public boolean isTablet;
    public Context context;
    /**
     * -1 means setImageMinHeight has not been called yet.
     */
    public int minHeight = -1;

    /**
     * Must be assigned before onItemClick or onFollowChanged run, since both call it without a
     * null check.
     */
    public CheckableListItemListener<Source> listener;

    public WebViewHolder(Context context, View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.context = context;
        isTablet = context.getResources().getBoolean(R.bool.tablet);
    }

    public void onItemClick(Source source, View view) {
        listener.onItemClick(source);
    }

    public void onFollowChanged(Source source, CompoundButton b, boolean isChecked) {
        listener.onItemChecked(source, isChecked);
    }

    /**
     * Unboxes the argument, so a null Integer throws here.
     */
    public void setImageMinHeight(Integer minHeight) {
        this.minHeight = minHeight;
        this.mImage.setMinimumHeight(minHeight);
    }

    public void loadImage(Source source, String url) {
        Picasso.with(context).load(url).into(mImage, new Callback() {
            @Override
            public void onError() {
                // Falls back to a generated letter image when loading fails
                if(!isTablet) { mImage.setBorderColor(Color.TRANSPARENT); }
                // The holder's own item context is passed; the fixed phone size below still comes
                // from the field context.
                setPlaceholderImage(itemView.getContext(), source.getName());
            }

            @Override
            public void onSuccess() {
            }

        });
    }

    /**
     * On tablets the size comes from the observeViewWidth observable, and each emitted value
     * redraws the bitmap. On phones it is one fixed value from the web_image_size dimension.
     */
    public final void setPlaceholderImage(Context context, String name) {
        Observable<Integer> observable;
        if(isTablet) {
            observable = ImageUtils.observeViewWidth(mImage);
        } else {
            Integer dimen = (int) this.context.getResources().getDimension(R.dimen.web_image_size);
            observable = Observable.just(dimen);
        }

        observable.subscribe((Action1<Integer>) targetSize -> {
            // Tablet margin is half the size, so a 200 px target gets a 100 px margin; phones use
            // a fixed 16 dp.
            int margin = isTablet ? targetSize/2 : UiUtils.dpToPx(context, 16);
            // TextUtils.isEmpty also covers null, so a missing name draws an empty initial rather
            // than failing in substring.
            String firstLetter = TextUtils.isEmpty(name) ? "" : name.substring(0, 1);
            Bitmap letter = UiUtils.createInitialsBitmap(context, firstLetter, context.getResources().getColor(R.color.subcategory_image_background), targetSize, margin, Color.WHITE, 1);
            mImage.setImageDrawable(new BitmapDrawable(context.getResources(), letter));
        });
    }
}
