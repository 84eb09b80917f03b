/*
 * Article card that inflates its layout and reads four styleable flags in initView, binds the
 * child views, and sizes the image area as a fraction of its own height once it is first drawn. A
 * caller sets the action listener (and optionally a category hint) and then calls showArticle for
 * each article. That method fills title, description, category badge, source logo or initials,
 * publish time, seen state and saved icon. It picks one of three image paths: YouTube thumbnail,
 * primary image or no image. The callback classes given the card take over the placeholder and
 * play overlay after a load. The kebab popup and the save toggle both call the listener field, so
 * it must be set before the user can tap either.
 */
package cz.alrenex.androidskeleton.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.view.SupportMenuInflater;
import android.support.v7.widget.CardView;
import android.support.v7.widget.PopupMenu;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MenuInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.analytics.HitBuilders;
import com.jakewharton.rxbinding.internal.Preconditions;
import com.jakewharton.rxbinding.view.RxView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.App;
import cz.alrenex.androidskeleton.domain.model.ArticleCategory;
import cz.alrenex.androidskeleton.domain.model.article.Article;
import cz.alrenex.androidskeleton.tracking.GoogleAnalyticsConfig;
import cz.alrenex.androidskeleton.tracking.GoogleAnalyticsConfigFactory;
import cz.alrenex.androidskeleton.ui.listener.ArticleMenuClickListener;
import cz.alrenex.androidskeleton.utils.ArticleUtils;
import cz.alrenex.androidskeleton.utils.ImageUtils;
import cz.alrenex.androidskeleton.utils.UiUtils;
import cz.alrenex.imageserver.Crop;

import java.util.HashMap;

import rx.Observable;
import rx.Subscription;

/**
 * Custom view for the article "cards".
 *
 * Supposed to be used in XML layouts.
 */
public class ArticleCardView extends FrameLayout {


    public static final String TAG = ArticleCardView.class.getName();

    @Bind(R.id.layout_card)
    public CardView mLayoutCard;
    @Bind(R.id.layout_content)
    public View mContent;
    @Bind(R.id.img_main_image)
    public ImageView mImgArticle;
    @Bind(R.id.txt_article_name)
    public TextView mTxtArticleName;
    @Bind(R.id.txt_article_text)
    public TextView mTxtArticleText;
    @Bind(R.id.txt_category_name)
    public TextView mTxtCategory;
    @Bind(R.id.txt_source_name)
    public TextView mTxtSourceName;
    @Bind(R.id.txt_posted_at)
    public TextView mTxtPostedAt;
    @Bind(R.id.img_seen)
    public ImageView mImgSeen;
    @Bind(R.id.img_source)
    public RoundedImageView mImgSource;
    @Bind(R.id.txt_articles_title)
    public TextView mTxtTitle;
    @Bind(R.id.btn_feed_kebab)
    public ImageButton mBtnKebab;
    @Bind(R.id.img_placeholder)
    public ImageView mImgPlaceholder;
    @Bind(R.id.layout_img_container)
    public View mImageContainer;
    @Bind(R.id.layout_youtube_play)
    public View mLayoutYoutubePlay;
    @Bind(R.id.bg_youtube_play)
    public ImageView mBgYoutubePlay;
    @Bind(R.id.img_saved)
    public ImageView mImgSaved;
    /**
     * Read once in initView from styleable index 3. Changing it later affects only what
     * showArticle does; the title, text and image-height settings made in initView are not
     * reapplied.
     */
    public boolean compact;

    /**
     * Dereferenced without a null check by both popup menu items and by onSaveClicked.
     */
    public ArticleMenuClickListener listener;

    /**
     * Hint passed to ArticleUtils.resolveCategory; setData resets it to null.
     */
    public ArticleCategory category = null;

    /**
     * Last article passed to showArticle; onSaveClicked flips its saved flag in place.
     */
    public Article article;

    /**
     * Lets each showArticle call cancel the previous layout-change subscription before adding a
     * new one, so a reused card does not pile up listeners on mTxtArticleText.
     */
    private Subscription mLayoutSubscription;

    public ArticleCardView(Context context) {
        super(context);
        // With no AttributeSet the theme returns defaults, so all four flags read false and the
        // card is a non-compact card with a 40% image.
        initView(null);
    }

    public ArticleCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public ArticleCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    /**
     * The four-argument FrameLayout constructor exists only from API 21 on.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ArticleCardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(attrs);
    }

    /**
     * Sets the listener for the article actions and the category shown on the card.
     */
    public void setListenerAndCategory(ArticleMenuClickListener listener,
                                       ArticleCategory category) {
        this.listener = listener;
        this.category = category;
    }

    /**
     * Unlike setListenerAndCategory, this drops any earlier category hint, so the category comes
     * only from what resolveCategory finds on the article.
     */
    public void setData(ArticleMenuClickListener listener) {
        this.listener = listener;
        category = null;
    }

    /**
     * Fills the provided article into the respective views.
     */
    public void showArticle(Article article) {
        this.article = article;
        final Context context = mImgArticle.getContext();
        // Same mapping as onSaveClicked, so the icon agrees with isSaved both after binding and
        // after a tap.
        mImgSaved.setImageResource(article.isSaved() ? R.drawable.ic_unbookmark : R.drawable.ic_bookmark);

        mTxtArticleName.setText(article.getTitle());
        // the description is only filled in for non-compact cards or cards without an image
        if (!compact || TextUtils.isEmpty(article.getPrimaryImageUrl())) {
            // If Html.fromHtml throws, setText is skipped and mTxtArticleText keeps whatever text
            // it had. The failure is sent as an analytics exception hit together with the
            // article's id, title and description.
            try {
                if (!TextUtils.isEmpty(article.getDescription())) {
                    mTxtArticleText.setText(Html.fromHtml(article.getDescription()).toString());
                } else {
                    mTxtArticleText.setText("");
                }
            } catch (Exception e) {

                // details of the article that failed
                final HashMap<String, String> data = new HashMap<>();
                data.put("ARTICLE_ID", article.getId());
                data.put("TITLE", article.getTitle());
                data.put("DESCR", article.getDescription());

                final GoogleAnalyticsConfig config = GoogleAnalyticsConfigFactory.getConfig();
                final String errorText = Log.getStackTraceString(e);

                // screen name for the reported exception
                App.analyticsTracker.set("&cd", "Ulozene clanky");
                // Build and send an Exception.
                HitBuilders.ExceptionBuilder exceptionHitBuilder = new HitBuilders.ExceptionBuilder();
                // HitBuilders.setCustomDimension takes the index first and the value second, so
                // getInstallationVersion supplies the index here.
                exceptionHitBuilder.setCustomDimension(config.getInstallationVersion(), config.getTrackingName());
                exceptionHitBuilder.setDescription(e.getMessage());
                exceptionHitBuilder.set("STACKTRACE", errorText);
                if (!data.isEmpty()) {
                    // Each map entry becomes an extra hit parameter next to the description and
                    // the STACKTRACE value.
                    exceptionHitBuilder.setAll(new HashMap<>(data));
                }
                App.analyticsTracker.send(exceptionHitBuilder.build());
            }
        }

        // determine the category for this article
        final ArticleCategory fixedCategory = ArticleUtils.resolveCategory(article, category);

        // set category opaque button
        if (fixedCategory != null) {
            mTxtCategory.setVisibility(View.VISIBLE);
            // Color.parseColor throws IllegalArgumentException on a string it cannot parse, and
            // this call sits outside the try above, so such an error leaves showArticle.
            mTxtCategory.setBackgroundColor(Color.parseColor(fixedCategory.getColor()));
            mTxtCategory.setTextColor(Color.WHITE);
            mTxtCategory.setText(fixedCategory.toString().toUpperCase());
        } else {
            mTxtCategory.setVisibility(View.GONE);
        }

        // YouTube takes priority over a primary image. A YouTube article with an empty video id
        // falls back to the normal image path.
        if (article.hasYoutube()) {
            mImageContainer.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(article.getYoutubeVideoId())) {
                loadArticleImage(context, article, fixedCategory);
            } else {
                // The placeholder stays visible and the play overlay stays hidden until
                // ArticleCardThumbnailCallback reports that the thumbnail has loaded or failed. This reset
                // matters when the card is reused for another article.
                setImageContainerBackground(context, fixedCategory);

                setPlaceholderVisible(true);
                mImgArticle.setVisibility(View.VISIBLE);
                mLayoutYoutubePlay.setVisibility(View.GONE);

                // load youtube thumb as background, then display play button and category bg
                Picasso.with(mImgArticle.getContext())
                        .load(ImageUtils.getYoutubeThumbnailUrl(article.getYoutubeVideoId()))
                        .into(mImgArticle, new ArticleCardThumbnailCallback(this, context, article, fixedCategory));

            }

        } else if (!TextUtils.isEmpty(article.getPrimaryImageUrl())) {
            mImageContainer.setVisibility(View.VISIBLE);
            if (compact) {
                // Compact cards with an image show only the title; the description filled above
                // stays hidden.
                mTxtArticleText.setVisibility(View.GONE);
            }

            // load normal article image
            loadArticleImage(context, article, fixedCategory);

        } else {
            // hide image for articles without imgs
            mImageContainer.setVisibility(View.GONE);
            // Needed on reused cards and on compact ones: initView or an earlier image branch may
            // have hidden the text, and imageless cards rely on it.
            mTxtArticleText.setVisibility(View.VISIBLE);
        }

        // With no source, the source logo and name keep the values left from the previous article
        // shown on this view.
        if (article.getSource() != null) {
            // set source image
            if (!TextUtils.isEmpty(article.getSource().getImage())) {
                // Only a remote source image gets a border; the initials fallback here and in
                // ArticleCardSourceImageCallback clears it with 0.
                mImgSource.setBorderColor(ContextCompat.getColor(getContext(), R.color.img_source_border_color));
                // The URL is resolved asynchronously for mImgSource. Picasso then loads it, and
                // ArticleCardSourceImageCallback gets the article for its fallback.
                ImageUtils.fetchImageUrl(article.getSource().getImage(), mImgSource)
                        .subscribe(url -> Picasso.with(context)
                                .load(url)
                                .into(mImgSource, new ArticleCardSourceImageCallback(this, article)));
            } else {
                mImgSource.setBorderColor(Color.TRANSPARENT);
                mImgSource.setImageDrawable(createInitialsDrawable(getContext(),
                        article.getSource().getName()));
            }

            // set source name
            mTxtSourceName.setText(article.getSource().getName());
        }

        // set published time
        mTxtPostedAt.setText(ArticleUtils.formatPublishedTime(context, article.getPublished()));

        // make popup menu appear
        mBtnKebab.setOnClickListener(view -> {
            final PopupMenu popup = new PopupMenu(context, mBtnKebab);
            final MenuInflater inflater = new SupportMenuInflater(context);
            inflater.inflate(R.menu.popup_article, popup.getMenu());

            popup.setOnMenuItemClickListener(item -> {
                switch (item.getItemId()) {
                    case R.id.menu_share:
                        listener.onArticleClick(article);
                        return true;
                    case R.id.menu_report:
                        listener.onArticleMenuClick(article);
                        return true;
                    default:
                        // Returning false leaves unknown items to the menu's default handling.
                        return false;
                }
            });
            popup.show();
        });

        // The layout-change handler below can still lower this limit whenever the text is visible.
        if (UiUtils.isTablet(getContext())) {
            // no ellipsizing for tablets
            mTxtArticleText.setMaxLines(Integer.MAX_VALUE);
        }

        // change selected in article item
        if (article.isSeen()) {
            // Seen articles are shown dimmed at 60% opacity and non-seen ones at full opacity.
            // Both branches set alpha because views are reused.
            mContent.setAlpha(0.6f);
            mImgSeen.setImageDrawable(ContextCompat.getDrawable(mContent.getContext(), R.drawable.img_article_seen));
        } else {
            mContent.setAlpha(1f);
            mImgSeen.setImageDrawable(ContextCompat.getDrawable(mContent.getContext(), R.drawable.img_article_not_seen));
        }

        // alter the number of max lines according to current text height
        if (mLayoutSubscription != null) {
            mLayoutSubscription.unsubscribe();
            mLayoutSubscription = null;
        }
        // The subscription is only set up when the description is visible; an earlier one was
        // already cancelled above.
        if (mTxtArticleText.getVisibility() == View.VISIBLE) {
            Preconditions.checkNotNull(mTxtArticleText, "view == null");
            mLayoutSubscription = RxView.layoutChanges(mTxtArticleText).subscribe(event -> {
                // Integer division keeps only whole lines: a 130 px tall text with 40 px line
                // height gives 3, so the partial fourth line is dropped instead of clipped. A
                // height of 0 gives 0 lines.
                int measuredLines = Math.max(0, mTxtArticleText.getHeight() / mTxtArticleText.getLineHeight());
                String maxLinesMessage = "set max lines : " + article.getTitle() + " maxLines = "
                        + measuredLines;
                mTxtArticleText.setMaxLines(measuredLines);
            });
        }
    }

    /**
     * Builds the fallback source image: a square bitmap sized to web_image_size, with 16 dp white
     * text on the subcategory background color.
     */
    public final Drawable createInitialsDrawable(final Context context, final String name) {
        final int size = context.getResources().getDimensionPixelSize(R.dimen.web_image_size);
        final int textSize = UiUtils.dpToPx(context, 16);
        final Bitmap initials = UiUtils.createInitialsBitmap(
                context,
                TextUtils.isEmpty(name) ? "" : name.substring(0, 1),
                context.getResources().getColor(R.color.subcategory_image_background),
                size,
                textSize,
                Color.WHITE,
                1
        );
        return new BitmapDrawable(context.getResources(), initials);
    }

    private void setHeightImageInPercent(float percent) {
        // Waits for the first pre-draw, when getHeight is measured. The handler returns false,
        // which cancels that one draw pass so the new height is applied before anything is shown.
        // first() ends the subscription after that single event.
        RxView.preDraws(this, () -> false).first().subscribe(event -> {
            // hack to get the measurements of the view or else the width and height are 0.
            MarginLayoutParams params = (MarginLayoutParams) mImageContainer.getLayoutParams();
            // The cast truncates: a 333 px card at 0.38 gives 126.54, so 126 px.
            params.height = (int) (getHeight() * percent);
            mImageContainer.setLayoutParams(params);
        });
    }

    public final void initView(AttributeSet attrs) {
        // Inflating with this as root attaches the layout's children to the card; ButterKnife.bind
        // below needs them present.
        inflate(getContext(), R.layout.view_article_card, this);

        // Indices are positions in the R.styleable.ArticleCardView array: 3 is compact, 0 larger
        // image, 1 title, 2 placeholder. Reordering that declare-styleable changes which flag each
        // read gets.
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs,
                R.styleable.ArticleCardView, 0, 0);
        compact = a.getBoolean(3, false);
        boolean largerImage = a.getBoolean(0, false);
        boolean hasTitle = a.getBoolean(1, false);
        boolean hasPlaceholder = a.getBoolean(2, false);
        // A recycled TypedArray must not be read again, so every flag is copied out before this.
        a.recycle();

        ButterKnife.bind(this);

        // Compact cards: no description, title limited to two ellipsized lines at 14 sp, and an
        // image area at 38% of the card height.
        if (compact) {
            mTxtArticleText.setVisibility(GONE);
            mTxtArticleName.setMaxLines(2);
            mTxtArticleName.setEllipsize(TextUtils.TruncateAt.END);
            setHeightImageInPercent(0.38f);
            mTxtArticleName.setTextSize(14);

        } else {
            // Non-compact cards get 55% of the card height for the image when largerImage is set,
            // otherwise 40%.
            if (largerImage) {
                setHeightImageInPercent(0.55f);
            } else {
                setHeightImageInPercent(0.4f);
            }
        }
    }

    /**
     * The placeholder animation runs until ArticleCardImageCallback reports success; on a failed load it
     * keeps running. The play overlay is hidden because this path shows a plain image.
     */
    public final void loadArticleImage(Context context, Article article, ArticleCategory category) {
        setImageContainerBackground(context, category);

        setPlaceholderVisible(true);
        mImgArticle.setVisibility(View.VISIBLE);
        mLayoutYoutubePlay.setVisibility(View.GONE);

        // The primary image URL is resolved against mImgArticle with Crop.FIT. Picasso loads the
        // result and hands ArticleCardImageCallback this card.
        ImageUtils.getImageUrlObservable(
                article.getPrimaryImageUrl(),
                mImgArticle,
                Crop.FIT,
                false)
                .subscribe(url -> Picasso.with(mImgArticle.getContext())
                        .load(url)
                        .into(mImgArticle, new ArticleCardImageCallback(this)));
    }

    /**
     * Applies the category color, or color_primary when there is no category, with alpha forced to
     * 153 of 255 (60%). For example, 0xFF2196F3 becomes 0x992196F3.
     */
    public final void setImageContainerBackground(Context context, ArticleCategory category) {
        int color = category != null ? Color.parseColor(category.getColor()) : ContextCompat.getColor(
                context, R.color.color_primary
        );
        int darkenedColor = Color.argb(153, (color >> 16) & 0xFF, (color >> 8) & 0xFF, (color & 0xFF));
        mImageContainer.setBackgroundColor(darkenedColor);
    }

    /**
     * Same color choice as setImageContainerBackground, but at full opacity and on the play-button
     * background.
     */
    public final void setYoutubeBackgroundColor(Context context, ArticleCategory category) {
        int color = category != null ? Color.parseColor(category.getColor()) : ContextCompat.getColor(
                context, R.color.color_primary
        );
        mBgYoutubePlay.setBackgroundColor(color);
    }

    public final void setPlaceholderVisible(boolean visible) {
        // The guard lets callbacks call this safely when the view is missing. The cast below
        // requires the placeholder's drawable to be an AnimationDrawable, so other drawables throw
        // ClassCastException.
        if (mImgPlaceholder == null)
            return;

        mImgPlaceholder.setVisibility(visible ? View.VISIBLE : View.GONE);
        AnimationDrawable anim = (AnimationDrawable) mImgPlaceholder.getDrawable();
        if (visible) {
            anim.start();
        } else {
            anim.stop();
        }
    }

    /**
     * Requires the card's layout params to be MarginLayoutParams; the same value goes on all four
     * sides.
     */
    public void setCardMargin(int size) {
        MarginLayoutParams params = (MarginLayoutParams) mLayoutCard.getLayoutParams();
        params.setMargins(size, size, size, size);
        mLayoutCard.setLayoutParams(params);
    }

    /**
     * If the description is visible, the layout-change handler from showArticle replaces this
     * value with the measured line count on the next layout.
     */
    public void setTextMaxLines(int maxLines) {
        mTxtArticleText.setMaxLines(maxLines);
    }

    public TextView getTitleView() {
        return mTxtArticleName;
    }

    @OnClick(R.id.img_saved)
    public void onSaveClicked() {
        // Both the listener call and setSaved use !isSaved() read before the flip, so the listener
        // sees the state the article ends up in. For example, false becomes true and the icon
        // switches to ic_unbookmark.
        listener.onArticleChecked(article, !article.isSaved());
        article.setSaved(!article.isSaved());
        // change bookmark icon
        mImgSaved.setImageResource(article.isSaved() ? R.drawable.ic_unbookmark : R.drawable.ic_bookmark);
    }


}
