/*
 * Shows a compact article tile: title, main image or placeholder, and a line with the source and
 * publish time. The constructor binds the views through ButterKnife, and bindArticle then fills
 * them for one article. A failed image load turns on the placeholder through
 * setPlaceholderVisible.
 */
package cz.alrenex.androidskeleton.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Callback;
import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.domain.model.article.Article;
import cz.alrenex.androidskeleton.utils.ArticleUtils;
import cz.alrenex.androidskeleton.utils.ImageUtils;

/**
 * Shortened article tile ;)
 */
public class ShortArticleViewHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.txt_article_name) public TextView mTitle;
    @Bind(R.id.txt_article_source) public TextView mSource;
    @Bind(R.id.img_main_image) public ImageView mImage;
    @Bind(R.id.img_placeholder) public ImageView mImgPlaceholder;

    public ShortArticleViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * An article with at least one image hides the placeholder and loads its primary URL; one with
     * no images, or a null list, shows the placeholder at once.
     */
    public void bindArticle(final Article article) {
        mTitle.setText(article.getTitle());
        if (article.getImages() != null && article.getImages().size() > 0) {
            showPlaceholder(false);
            ImageUtils.loadImageWithCallback(article.getPrimaryImageUrl(), mImage, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {
                    setPlaceholderVisible(ShortArticleViewHolder.this, true);
                }
            });
        } else {
            showPlaceholder(true);
        }

        // The text starts as the source name and gets " | " plus the formatted time when there is
        // a publish date. With no source it starts with the separator.
        String sourcePlusDate = "";
        if (article.getSource() != null) {
            sourcePlusDate = new StringBuilder(sourcePlusDate).append(article.getSource().getName())
                    .toString();
        }
        if (article.getPublished() != null) {
            sourcePlusDate = new StringBuilder(sourcePlusDate).append(" | ")
                    .append(ArticleUtils.formatPublishedTime(itemView.getContext(),
                            article.getPublished()))
                    .toString();

            final String text = sourcePlusDate;

            // The width can only be compared after layout. The listener removes itself first so it
            // runs once. If the measured text is wider than the view, for example 320px against
            // 280px, name and time are split onto two lines, but only when a source exists.
            mSource.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override public void onGlobalLayout() {
                            mSource.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            int textWidth = (int) mSource.getPaint().measureText(text);
                            int viewWidth = mSource.getMeasuredWidth();

                            if (textWidth > viewWidth && article.getSource() != null) {
                                mSource.setText(article.getSource().getName() + "\n"
                                        + ArticleUtils.formatPublishedTime(itemView.getContext(),
                                        article.getPublished()));
                            }
                        }
                    });
        }
        // This single-line text is set before layout and may later be replaced by the two-line
        // form.
        mSource.setText(sourcePlusDate);
    }

    /**
     * The main image and the placeholder are always toggled opposite each other.
     */
    public final void showPlaceholder(boolean isVisible) {
        mImage.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        mImgPlaceholder.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Static form used by the image load's error callback.
     */
    public static void setPlaceholderVisible(ShortArticleViewHolder viewHolder, boolean isVisible) {
        viewHolder.showPlaceholder(isVisible);
    }
}
