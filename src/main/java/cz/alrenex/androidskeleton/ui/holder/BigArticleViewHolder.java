/*
 * Renders one article as a large feed card and handles taps on it. presentArticle forwards an
 * article to the presenter's loadArticle. showArticle, the IArticleView callback, fills in the
 * title, description, category badge, image or YouTube thumbnail, source line, posting time and
 * bookmark icon, and installs the menu and item click listeners. RecyclerView reuses holders, so
 * many branches set both the shown and hidden state. The source row's original orientation and
 * padding are captured on the first bind so they can be restored later. Images load through
 * Picasso with callbacks that start and stop an animated placeholder.
 */
package cz.alrenex.androidskeleton.ui.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.view.SupportMenuInflater;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.domain.model.ArticleCategory;
import cz.alrenex.androidskeleton.domain.model.article.Article;
import cz.alrenex.androidskeleton.ui.adapter.feed.AdapterPresenter;
import cz.alrenex.androidskeleton.ui.adapter.feed.IPresentableHolder;
import cz.alrenex.androidskeleton.ui.adapter.feed.mvp.ArticleHolderPresenter;
import cz.alrenex.androidskeleton.ui.adapter.feed.mvp.IArticleView;
import cz.alrenex.androidskeleton.ui.listener.ArticleMenuClickListener;
import cz.alrenex.androidskeleton.utils.ArticleUtils;
import cz.alrenex.androidskeleton.utils.ImageUtils;
import cz.alrenex.androidskeleton.utils.UiUtils;

import java.util.Collections;
import java.util.List;

import rx.functions.Action1;

public class BigArticleViewHolder extends RecyclerView.ViewHolder implements IPresentableHolder, IArticleView {

    /**
     * The constructor taking a category stores it; the other constructors set it to null.
     * showArticle passes it to ArticleUtils.resolveCategory together with the article.
     */
    public final ArticleCategory category;
    @Bind(R.id.layout_img_container)
    public View mImageContainer;
    @Bind(R.id.img_main_image)
    public ImageView mImgArticle;
    @Bind(R.id.img_placeholder)
    public ImageView mImgPlaceholder;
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
    @Bind(R.id.layout_content)
    public View mContent;
    @Bind(R.id.txt_articles_title)
    public TextView mTxtTitle;
    @Bind(R.id.btn_feed_kebab)
    public ImageButton mBtnKebab;
    @Bind(R.id.layout_youtube_play)
    public View mLayoutYoutubePlay;
    @Bind(R.id.bg_youtube_play)
    public ImageView mBgYoutubePlay;
    @Bind(R.id.layout_text)
    public View mLayoutText;
    @Bind(R.id.layout_source_texts)
    public LinearLayout mLayoutSourceTexts;
    @Bind(R.id.img_saved)
    public ImageView mImgSaved;

    /**
     * Set by showArticle and read by the binder's bookmark click and by getArticles and
     * getCurrentArticle, so it is null until the first bind.
     */
    public Article article;
    /**
     * No constructor assigns it; release() or outside code must set it before presentArticle or
     * getPresenter is used.
     */
    public ArticleHolderPresenter presenter;
    public ArticleMenuClickListener menuClickListener;
    /**
     * Only the constructor that takes it sets it; when it is null, showArticle installs no click
     * on mContent.
     */
    public Action1<Article> articleClickListener;
    /**
     * Only the first constructor sets it; the others leave it false, so the wide-tablet sizing in
     * showArticle never applies to their holders.
     */
    public boolean wideLayout;

    /**
     * Snapshot of mLayoutSourceTexts as inflated. showArticle takes it once and uses it to undo
     * opener and promo styling on recycled holders.
     */
    private boolean mSourceTextsDefaultsSaved;
    private int mSourceTextsOrientation;
    private int mSourceTextsPaddingLeft;
    private int mSourceTextsPaddingTop;
    private int mSourceTextsPaddingRight;
    private int mSourceTextsPaddingBottom;

    public static int getLayoutResId() {
        return R.layout.item_feed_aricle_big;
    }


    /**
     * wideLayout is a Boolean unboxed on assignment, so passing null throws a
     * NullPointerException.
     */
    public BigArticleViewHolder(View itemView, ArticleMenuClickListener articleClicks, Boolean wideLayout) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        menuClickListener = articleClicks;
        this.wideLayout = wideLayout;
        this.category = null;
    }




    public BigArticleViewHolder(View itemView, ArticleMenuClickListener articleClicks, ArticleCategory category, Action1<Article> articleClickListener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        menuClickListener = articleClicks;
        this.category = category;
        this.articleClickListener = articleClickListener;
    }

    public BigArticleViewHolder(View itemView, ArticleMenuClickListener articleClickListener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        menuClickListener = articleClickListener;
        this.category = null;
    }


    /**
     * Delegates to the presenter, which must already be set.
     */
    public void presentArticle(Article article) {
        presenter.loadArticle(article);
    }

    @Override
    public void release() {
        // Replaces the presenter with a fresh instance instead of clearing the old one, so any
        // state held in the old one is dropped.
        presenter = new ArticleHolderPresenter();
    }

    @Override
    public AdapterPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void showArticle(final Article article) {
        this.article = article;
        // The main image view's context, reused by most of the resource, Picasso and popup calls
        // below.
        final Context context = mImgArticle.getContext();


        final boolean isTablet = UiUtils.isTablet(context);

        mTxtArticleName.setText(article.getTitle());

        // Html.fromHtml(...).toString() strips markup down to plain text. A null or empty
        // description clears the text so a recycled holder does not keep the previous article's
        // description.
        if (!TextUtils.isEmpty(article.getDescription())) mTxtArticleText.setText(Html.fromHtml(article.getDescription()).toString());
        else mTxtArticleText.setText("");

        // ArticleUtils.resolveCategory combines the article with the holder's fixed category; a
        // null result hides the badge below.
        final ArticleCategory category = ArticleUtils.resolveCategory(article, this.category);

        if (category != null) {
            mTxtCategory.setVisibility(View.VISIBLE);
            // Color.parseColor throws IllegalArgumentException when the category colour string is
            // not in a format it accepts, such as "#RRGGBB".
            mTxtCategory.setBackgroundColor(Color.parseColor(category.getColor()));
            mTxtCategory.setTextColor(Color.WHITE);
            mTxtCategory.setText(category.toString().toUpperCase());
        } else {
            // INVISIBLE rather than GONE keeps the badge's space, so neighbouring views do not
            // shift.
            mTxtCategory.setVisibility(View.INVISIBLE);
        }

        if (article.hasYoutube()) {
            mImageContainer.setVisibility(View.VISIBLE);
            // An article flagged as YouTube but without a video id is shown like an ordinary image
            // article.
            if (TextUtils.isEmpty(article.getYoutubeVideoId())) {
                loadArticleImage(context, article, category);
            } else {
                tintImageContainer(context, category);

                setPlaceholderVisible(true);

                mImgArticle.setVisibility(View.VISIBLE);
                mLayoutYoutubePlay.setVisibility(View.GONE);

                // The play overlay stays hidden and the placeholder keeps animating until Picasso
                // reports success or failure for the thumbnail.
                Picasso.with(mImgArticle.getContext())
                        .load(ImageUtils.getYoutubeThumbnailUrl(article.getYoutubeVideoId()))
                        .into(mImgArticle, new Callback() {
                            @Override
                            public void onSuccess() {
                                resetYoutubeState();
                            }

                            // On error, loadArticleImage hides the overlay that resetYoutubeState
                            // has just shown and restarts the placeholder until the fallback image
                            // loads.
                            @Override
                            public void onError() {
                                resetYoutubeState();
                                // thumbnail failed, fall back to the article's own image
                                loadArticleImage(context, article, category);
                            }

                            // Shared by both callbacks: stops the placeholder, tints the play
                            // background with the category colour and shows the play overlay.
                            private void resetYoutubeState() {
                                setPlaceholderVisible(false);
                                tintYoutubeBackground(context, category);
                                mLayoutYoutubePlay.setVisibility(View.VISIBLE);
                            }
                        });
            }

            // On a tablet with a wide layout, image cards hide the description and set the title
            // size to 18.
            if(wideLayout && isTablet) {
                article.getPrimaryImageUrl();
                mTxtArticleText.setVisibility(View.GONE);
                mTxtArticleName.setTextSize(18.0f);
                mTxtArticleText.setTextSize(13.0f);
            }

            // mLayoutText is optional in the binder, so layouts without it skip the resize; with
            // an image beside it, the text block takes 65 % of the width.
            if(mLayoutText != null) {
                PercentRelativeLayout.LayoutParams params = (PercentRelativeLayout.LayoutParams) mLayoutText.getLayoutParams();
                params.getPercentLayoutInfo().widthPercent = 0.65f;
                mLayoutText.setLayoutParams(params);
            }

        }else if(!TextUtils.isEmpty(article.getPrimaryImageUrl())) {
            mImageContainer.setVisibility(View.VISIBLE);
            loadArticleImage(context, article, category);
            if(wideLayout && isTablet) {
                article.getPrimaryImageUrl();
                mTxtArticleText.setVisibility(View.GONE);
                mTxtArticleName.setTextSize(18.0f);
                mTxtArticleText.setTextSize(13.0f);
            }

            if(mLayoutText != null) {
                PercentRelativeLayout.LayoutParams params = (PercentRelativeLayout.LayoutParams) mLayoutText.getLayoutParams();
                params.getPercentLayoutInfo().widthPercent = 0.65f;
                mLayoutText.setLayoutParams(params);
            }
        }else {
            // Without an image or video, the container is removed and the description is made
            // visible again, undoing any wide-tablet hiding left from an earlier bind.
            mImageContainer.setVisibility(View.GONE);
            mTxtArticleText.setVisibility(View.VISIBLE);

            // Text-only cards on a wide tablet layout get larger type, 24 for the title and 16 for
            // the description, and at most five description lines.
            if(wideLayout && isTablet) {

                mTxtArticleName.setTextSize(24.0f);
                mTxtArticleText.setTextSize(16.0f);
                mTxtArticleText.setMaxLines(5);
            }

            if(mLayoutText != null) {
                PercentRelativeLayout.LayoutParams params = (PercentRelativeLayout.LayoutParams) mLayoutText.getLayoutParams();
                // The text spans the full width when no image shares the row.
                params.getPercentLayoutInfo().widthPercent = 1;
                mLayoutText.setLayoutParams(params);
            }
        }


        // The source image, source name and seen icon are shown together or removed together.
        if (article.getSource() != null) {
            mImgSource.setVisibility(View.VISIBLE);
            mTxtSourceName.setVisibility(View.VISIBLE);
            mImgSeen.setVisibility(View.VISIBLE);
            // With an image URL, the border colour is set first so a loaded logo appears framed.
            // Without a URL, the borderless letter placeholder is shown at once.
            if (!TextUtils.isEmpty(article.getSource().getImage())) {
                mImgSource.setBorderColor(ContextCompat.getColor(itemView.getContext(), R.color.img_source_border_color));
                // fetchImageUrl yields the URL asynchronously and the subscriber loads it with
                // Picasso; a failed load drops the border and shows the same letter placeholder as
                // the no-image branch.
                ImageUtils.fetchImageUrl(article.getSource().getImage(), mImgSource)
                        .subscribe(s -> {
                            Picasso.with(context).load(s).into(mImgSource, new Callback() {
                                @Override
                                public void onError() {
                                    mImgSource.setBorderColor(Color.TRANSPARENT);
                                    mImgSource.setImageDrawable(createPlaceholderDrawable(itemView.getContext(),
                                            article.getSource().getName()));
                                }

                                @Override
                                public void onSuccess() {

                                }
                            });
                        });
            } else {
                mImgSource.setBorderColor(Color.TRANSPARENT);
                mImgSource.setImageDrawable(createPlaceholderDrawable(itemView.getContext(), article.getSource().getName()));
            }

            mTxtSourceName.setText(article.getSource().getName());
        } else {
            mImgSource.setVisibility(View.GONE);
            mTxtSourceName.setVisibility(View.GONE);
            mImgSeen.setVisibility(View.GONE);
        }

        mTxtPostedAt.setText(ArticleUtils.formatPublishedTime(context, article.getPublished()));

        // The listener is reinstalled on every bind so its lambdas capture the article now shown,
        // not one from a previous bind.
        mBtnKebab.setOnClickListener(view -> {
            PopupMenu menu = new PopupMenu(context, mBtnKebab);
            menu.getMenuInflater().inflate(R.menu.popup_article, menu.getMenu());
            // Share maps to onArticleClick and report maps to onArticleMenuClick; any other item
            // returns false and stays unconsumed.
            menu.setOnMenuItemClickListener(item -> {
                switch (item.getItemId()) {
                    case R.id.menu_share:
                        menuClickListener.onArticleClick(article);
                        return true;
                    case R.id.menu_report:
                        menuClickListener.onArticleMenuClick(article);
                        return true;
                }
                return false;
            });
            menu.show();
        });

        // Installed on each bind for the same reason, so the lambda captures the current article.
        if (articleClickListener != null) {
            mContent.setOnClickListener(v -> {
                articleClickListener.call(article);
            });
        }

        // Runs once per holder, before any opener or promo styling can change the layout, so the
        // saved values are the inflated defaults.
        if (!mSourceTextsDefaultsSaved) {
            mSourceTextsOrientation = mLayoutSourceTexts.getOrientation();
            mSourceTextsPaddingLeft = mLayoutSourceTexts.getPaddingLeft();
            mSourceTextsPaddingTop = mLayoutSourceTexts.getPaddingTop();
            mSourceTextsPaddingRight = mLayoutSourceTexts.getPaddingRight();
            mSourceTextsPaddingBottom = mLayoutSourceTexts.getPaddingBottom();
            mSourceTextsDefaultsSaved = true;
        }
        // Opener and promo cards hide the posting time and lay the source texts out in one
        // vertically centred row with only an 8 dp bottom padding. Other cards restore the saved
        // defaults, which matters when a recycled holder last showed an opener.
        if(article.isOpener() || article.isPromo()) {
            mTxtPostedAt.setVisibility(View.GONE);
            mLayoutSourceTexts.setOrientation(LinearLayout.HORIZONTAL);
            mLayoutSourceTexts.setGravity(Gravity.CENTER_VERTICAL);
            mLayoutSourceTexts.setPadding(0, 0, 0, UiUtils.dpToPx(itemView.getContext(), 8));
        } else {
            mTxtPostedAt.setVisibility(View.VISIBLE);
            mLayoutSourceTexts.setOrientation(mSourceTextsOrientation);
            mLayoutSourceTexts.setGravity(Gravity.NO_GRAVITY);
            mLayoutSourceTexts.setPadding(mSourceTextsPaddingLeft, mSourceTextsPaddingTop,
                    mSourceTextsPaddingRight, mSourceTextsPaddingBottom);
        }

        // Saved articles get ic_unbookmark and unsaved ones ic_bookmark.
        mImgSaved.setImageResource(article.isSaved() ? R.drawable.ic_unbookmark : R.drawable.ic_bookmark);
    }

    /**
     * Called by the binder's bookmark click after the saved flag flips; article must already be
     * set.
     */
    public final void refreshBookmarkIcon() {
        mImgSaved.setImageResource(article.isSaved() ? R.drawable.ic_unbookmark : R.drawable.ic_bookmark);
    }

    /**
     * Shows the tinted container with the animated placeholder, hides the play overlay, then loads
     * a width-fitted version of the primary image URL. Success stops the placeholder; on error it
     * keeps animating over the tinted background.
     */
    public final void loadArticleImage(Context context, Article article, ArticleCategory category) {
        tintImageContainer(context, category);

        setPlaceholderVisible(true);

        mImgArticle.setVisibility(View.VISIBLE);
        mLayoutYoutubePlay.setVisibility(View.GONE);

        final String imageUrl = article.getPrimaryImageUrl();
        final String imageUrlWithFit = ImageUtils.buildFitWidthUrl(context, imageUrl);
        Picasso.with(mImgArticle.getContext())
            .load(imageUrlWithFit)
            .into(mImgArticle, new Callback() {
                @Override
                public void onSuccess() {
                    setPlaceholderVisible(false);
                }

                @Override
                public void onError() {

                }
            });
    }

    /**
     * Returns early when mImgPlaceholder is null. Otherwise its drawable must be an
     * AnimationDrawable, or the cast below throws ClassCastException.
     */
    public void setPlaceholderVisible(boolean visible) {
        if (mImgPlaceholder == null)
            return;

        mImgPlaceholder.setVisibility(visible ? View.VISIBLE : View.GONE);
        AnimationDrawable d = (AnimationDrawable) mImgPlaceholder.getDrawable();
        if (visible)
            d.start();
        else
            d.stop();
    }

    /**
     * Uses the category colour at full opacity, or color_primary when there is no category; the
     * same parse rule as the badge applies.
     */
    public final void tintYoutubeBackground(Context context, ArticleCategory category) {
        int color = category != null
                ? Color.parseColor(category.getColor())
                : ContextCompat.getColor(context, R.color.color_primary);
        mBgYoutubePlay.setBackgroundColor(color);
    }

    /**
     * For a category colour "#3366CC", baseColor is 0xFF3366CC and the container gets 0x993366CC.
     * Without a category, color_primary is used the same way.
     */
    public final void tintImageContainer(Context context, ArticleCategory category) {
        final int baseColor = category != null
                ? Color.parseColor(category.getColor())
                : ContextCompat.getColor(context, R.color.color_primary);

        // category colour at 60 % opacity
        final int imageContainerColor = Color.argb(0x99,
                Color.red(baseColor), Color.green(baseColor), Color.blue(baseColor));
        mImageContainer.setBackgroundColor(imageContainerColor);
    }

    /**
     * Builds a bitmap of the source's first letter: white text on the subcategory background,
     * web_image_size pixels square, with a 16 dp margin. For example, "Daily News" gives "D",
     * while a null or empty name passes an empty string.
     */
    public final Drawable createPlaceholderDrawable(Context context, String sourceName) {
        Bitmap bitmap;
        final String displayName = (TextUtils.isEmpty(sourceName) ? "" : sourceName.substring(0, 1));
        final int size = context.getResources().getDimensionPixelSize(R.dimen.web_image_size);
        final int textMargin = UiUtils.dpToPx(context, 16);
        final int background = context.getResources().getColor(R.color.subcategory_image_background);
        bitmap = UiUtils.createInitialsBitmap(context, displayName, background,
                size, textMargin, Color.WHITE, 1);

        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * Wraps the single bound article in an immutable one-element list; before the first bind that
     * element is null.
     */
    @Override
    public List<Article> getArticles() {
        return Collections.singletonList(article);
    }

    /**
     * articleIndex is ignored because the card shows one article, so the title view is always
     * returned.
     */
    @Override
    public TextView findTextView(int articleIndex) {
        return mTxtArticleName;
    }

    @Override
    public Article getCurrentArticle() {
        return article;
    }
}
