/*
 * Shows one trend as a coloured card. The constructor binds the views and can size the card to one
 * feed column, and bindTrend refills them on each reuse. The category colour, or the primary
 * colour without a category, tints both the card and the article count. A randomly chosen image
 * path is resolved to a URL and loaded with Picasso, and mBoundPath ties each asynchronous result
 * to the latest bind.
 */
package cz.alrenex.androidskeleton.ui.holder;

import app.util.common.LogUtils;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.domain.model.Trend;
import cz.alrenex.androidskeleton.utils.ImageUtils;
import cz.alrenex.androidskeleton.utils.UiUtils;

import java.util.List;
import java.util.Random;

/**
 * Trend view holder.
 */
public class TrendViewHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.img_trend) public ImageView mImage;
    @Bind(R.id.txt_articles_count) public TextView mArticlesCount;
    @Bind(R.id.txt_articles) public TextView mArticlesText;
    @Bind(R.id.txt_trend_title) public TextView mTitle;
    @Bind(R.id.txt_trend_description) public TextView mDescription;

    /**
     * Path requested by the latest bindTrend, or null when that trend had no images; the URL
     * callback compares against it.
     */
    private String mBoundPath;

    /**
     * Trend view holder constructor.
     *
     * @param itemView root view
     */
    public TrendViewHolder(View itemView, boolean setWidth) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        // set width by column count
        if (setWidth) {
            final int screenWidth = UiUtils.getScreenWidth(itemView.getContext());
            final int margin = itemView.getContext().getResources()
                    .getDimensionPixelSize(R.dimen.feed_horizontal_padding) * 2;
            final int columnCount = itemView.getContext().getResources()
                    .getInteger(R.integer.feed_column_count);
            // Example: a 1080 px screen with 16 px padding per side (margin 32) and 2 columns
            // gives (1080 − 32) / 2 = 524, minus 14 dp in pixels; integer division drops
            // remainders.
            final int width = (screenWidth - margin) / columnCount
                    - UiUtils.dpToPx(itemView.getContext(), 14);
            // Requires the item view to already carry MarginLayoutParams; only the width is
            // replaced.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
            layoutParams.width = width;
            itemView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Binds trend to view.
     *
     * @param trend trend to bind
     */
    public void bindTrend(final Trend trend) {
        // set default color
        int color = ContextCompat.getColor(itemView.getContext(), R.color.color_primary);
        if (trend.getCategory() != null) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
            // category colours must be in a form it accepts, such as #RRGGBB.
            color = Color.parseColor(trend.getCategory().getColor());
        }

        itemView.setBackgroundColor(color);

        // load photo
        Picasso.with(itemView.getContext()).cancelRequest(mImage);
        // Clearing the path right after cancelling the previous Picasso load makes a still-pending
        // URL callback from the earlier bind see a mismatch and return.
        mBoundPath = null;
        if (trend.getImages() != null && !trend.getImages().isEmpty()) {
            final List<String> images = trend.getImages();
            // Picks uniformly at random, so the same trend can show a different picture on each
            // bind.
            final String path = images.get(new Random().nextInt(images.size()));
            mBoundPath = path;
            mImage.setImageDrawable(null);
            ImageUtils.fetchImageUrl(path, mImage).subscribe((url) -> {
                if (!path.equals(mBoundPath)) {
                    return;
                }
                LogUtils.discardConcat("loadImageFromImageServerOriginal: ", url);
                Picasso.with(itemView.getContext())
                        .load(url)
                        .into(mImage, new Callback() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onError() {
                                mImage.setImageDrawable(null);
                            }
                        });
            });
        } else {
            mImage.setImageDrawable(null);
        }

        // set number of articles and its color
        mArticlesCount.setText("" + trend.getNumberOfArticles());
        mArticlesCount.setTextColor(color);
        // getQuantityString chooses the label's plural form for the count according to the
        // locale's plural rules.
        mArticlesText.setText(itemView.getContext()
                .getResources().getQuantityString(R.plurals.articles, trend.getNumberOfArticles()));

        mTitle.setText(trend.getTitle());

        // set description
        if (TextUtils.isEmpty((trend.getDescription()))) {
            // GONE, so an empty or null description takes no space; the other branch must restore
            // VISIBLE because holders are reused.
            mDescription.setVisibility(View.GONE);
        } else {
            mDescription.setVisibility(View.VISIBLE);
            mDescription.setText(trend.getDescription());
        }
    }
}
