/*
 * Shows article images as ViewPager pages. Each page gets the background color and an animated
 * placeholder that runs until Picasso finishes loading the image. With no images the pager still
 * reports one page, which shows only the placeholder. The page view itself is the object returned
 * from instantiateItem, so isViewFromObject compares the view with that object and destroyItem
 * removes it directly.
 */
package cz.alrenex.androidskeleton.ui.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.domain.model.Image;
import cz.alrenex.androidskeleton.utils.ImageUtils;

import java.util.List;

public class GalleryAdapter extends PagerAdapter {

    public final List<Image> images;
    /**
     * Applied to each page view as it is created, so a change affects only pages instantiated
     * afterwards.
     */
    public int backgroundColor;

    public GalleryAdapter(List<Image> images, int backgroundColor) {
        this.images = images;
        this.backgroundColor = backgroundColor;
    }

    @Override
    public int getCount() {
        // Never returns zero: an empty list still yields one page.
        return images.size() > 0 ? images.size() : 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_gallery_article, container, false);
        final ImageView imgImage = (ImageView) ButterKnife.findById(view, R.id.img_image);
        final ImageView placeholder = (ImageView) ButterKnife.findById(view, R.id.img_placeholder);
        view.setBackgroundColor(backgroundColor);

        // The placeholder starts before the request so it shows while loading, and only a
        // successful load hides it.
        setLoading(true, placeholder);
        // An empty gallery still shows one page, which has no image to load
        if (position < images.size()) {
            Picasso.with(imgImage.getContext()).load(ImageUtils.buildFitWidthUrl(imgImage.getContext(), images.get(position).getId()))
                    .into(imgImage, new Callback() {
                        @Override
                        public void onSuccess() {
                            setLoading(false, placeholder);
                        }

                        @Override
                        public void onError() {
                        }
                    });
        }
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    /**
     * A null view is ignored. Otherwise the view's drawable must be an AnimationDrawable, or the
     * cast throws.
     */
    public final void setLoading(boolean isLoading, ImageView progressView) {
        if (progressView == null) {
            return;
        }

        progressView.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        AnimationDrawable animation = (AnimationDrawable) progressView.getDrawable();

        if (isLoading) {
            animation.start();
        } else {
            animation.stop();
        }
    }

}
