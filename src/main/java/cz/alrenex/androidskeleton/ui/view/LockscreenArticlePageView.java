/*
 * Shows one article on the lockscreen: its title, category, source and publish time over an image
 * loaded with Picasso. The constructor inflates the layout, binds the views and, on the first
 * pre-draw, sizes the top and bottom shadow views from the page height. bindArticle then fills in
 * the texts and starts the image load, and the loaded bitmap reaches the image view through
 * picassoTarget. setLoading fades the texts and toggles the image overlay.
 */
package cz.alrenex.androidskeleton.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding.view.RxView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.domain.model.article.Article;
import cz.alrenex.androidskeleton.utils.ArticleUtils;
import cz.alrenex.androidskeleton.utils.ImageUtils;

public class LockscreenArticlePageView extends FrameLayout implements IRingView {
    public static final String TAG = LockscreenArticlePageView.class.getName();

    @Bind(R.id.txt_article_name) public TextView mTxtArticleName;

    @Bind(R.id.img_article) public ArticlePageImageView mArticleImage;
    @Bind(R.id.txt_category) public TextView mTxtCategory;
    @Bind(R.id.txt_article_date) public TextView mTxtArticleDate;
    @Bind(R.id.layout_article_texts) public LinearLayout mLayoutArticleTexts;
    @Bind(R.id.top_shadow)
    public View mTopShadow;
    @Bind(R.id.bottom_shadow)
    public View mBottomShadow;

    /**
     * Kept in a field because Picasso holds its targets only weakly, so a target referenced
     * nowhere else could be collected before the bitmap arrives.
     */
    public Target picassoTarget;

    public LockscreenArticlePageView(Context context) {
        super(context);
        inflate(getContext(), R.layout.page_article_lockscreen, this);
        ButterKnife.bind(this);
        picassoTarget = new Target() {
            @Override
            public void onPrepareLoad(Drawable drawable) {

            }

            @Override
            public void onBitmapFailed(Drawable drawable) {

            }

            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                mArticleImage.setImage(bitmap);
            }
        };

        // Runs once after layout so getHeight is real, and lets that frame draw. The bottom shadow
        // gets 41% of the height (0.82 / 2) and the top shadow 20%; for example, a 2000 px page
        // gives 820 and 400.
        RxView.preDraws(this, () -> true).first()
                .subscribe((v) -> {
                    Double h = (double)getHeight();
                    double p = ((double)getHeight() * 0.82) / 2;

                    int height = (int)(p);
                    String message = "init: height " + height;

                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mBottomShadow.getLayoutParams();
                    lp.height = height;
                    mBottomShadow.setLayoutParams(lp);

                    height = (int)(h * 0.2);
                    lp = (FrameLayout.LayoutParams) mTopShadow.getLayoutParams();
                    lp.height = height;
                    mTopShadow.setLayoutParams(lp);
                });
    }

    public void bindArticle(Article article) {

        mTxtArticleName.setText(article.getTitle());
        String imageUrl = article.getPrimaryImageUrl();

        Context context = getContext();
        // The image URL is rewritten by ImageUtils.buildFitWidthUrl for this context before
        // Picasso loads it into the shared target.
        String requestUrl = ImageUtils.buildFitWidthUrl(context, imageUrl);
        Picasso.with(context).load(requestUrl).into(picassoTarget);

        // Only the first category is shown. With no categories, the category text keeps whatever
        // it held before.
        if (article.getFullCategories() != null && article.getFullCategories().size() > 0) {
            mTxtCategory.setText(article.getFullCategories().get(0).getName());
        }

        // Builds "Source | time". Without a source the text starts with " | ", and with neither
        // field the date line is empty.
        String articleDateText = "";
        if (article.getSource() != null) {
            articleDateText = new StringBuilder().append(articleDateText).append(article.getSource().getName()).toString();
        }

        if (article.getPublished() != null) {
            articleDateText = new StringBuilder().append(articleDateText).append(" | ").append(ArticleUtils.formatPublishedTime(getContext(), article.getPublished())).toString();
        }
        mTxtArticleDate.setText(articleDateText);
    }

    /**
     * While loading, the texts fade out and the image dims. Both reverse when loading ends.
     */
    @Override
    public void setLoading(boolean isLoading) {
        if (isLoading) {
            mLayoutArticleTexts.animate().alpha(0).start();
            mArticleImage.showOverlay();
        }
        else {
            mLayoutArticleTexts.animate().alpha(1).start();
            mArticleImage.hideOverlay();
        }
    }
}
