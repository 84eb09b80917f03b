/*
 * Shows one article row: the title, the source name, and either the primary image or a placeholder
 * when the article has no images or the image fails to load. The constructor inflates the layout
 * into this view and binds the fields, which setArticle and showPlaceholder then use.
 */
package cz.alrenex.androidskeleton.ui.view;

import android.content.Context;
import android.support.design.internal.ForegroundLinearLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Callback;
import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.domain.model.article.Article;
import cz.alrenex.androidskeleton.utils.ImageUtils;

public class ArticleShortView extends ForegroundLinearLayout {

    @Bind(R.id.txt_article_name)
    public TextView mName;
    @Bind(R.id.txt_article_source)
    public TextView mSource;
    @Bind(R.id.img_main_image)
    public ImageView mMainImage;
    @Bind(R.id.img_placeholder)
    public ImageView mImgPlaceholder;

    public ArticleShortView(Context context) {
        super(context);
        inflate(getContext(), R.layout.item_article_short, this);
        ButterKnife.bind(this);
    }

    public void setArticle(Article article) {
        // A null or empty image list shows the placeholder at once. Otherwise the main image is
        // shown, and the placeholder returns only if the load reports an error.
        if (article.getImages() != null && article.getImages().size() > 0) {
            showPlaceholder(false);
            ImageUtils.loadImageWithCallback(
                    article.getPrimaryImageUrl(), mMainImage, new Callback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError() {
                            updatePlaceholder(ArticleShortView.this, true);
                        }
                    });
        } else {
            showPlaceholder(true);
        }
        mName.setText(article.getTitle());
        // When the article has no source, the source text is left as it was.
        if (article.getSource() != null) {
            mSource.setText(article.getSource().getName());
        }
    }

    public static void updatePlaceholder(ArticleShortView view, boolean show) {
        view.showPlaceholder(show);
    }

    /**
     * Exactly one of the two image views is visible, and GONE also removes the hidden one from
     * layout.
     */
    public final void showPlaceholder(boolean show) {
        mMainImage.setVisibility(show ? View.GONE : View.VISIBLE);
        mImgPlaceholder.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
