/*
 * Shows a single article: title and body with tappable links, a source block with a follow
 * checkbox, a colored category chip, keywords, thumbs voting, a toolbar menu, and either an image
 * gallery or an embedded YouTube player. A Nucleus presenter holds the article and the flags; it
 * calls showArticle and showKeywords, and the fragment calls back into it for votes, follows, seen
 * tracking and feedback. Order matters: onCreate injects spInteractor, onViewCreated builds
 * toolbarHelper and restores the saved video position, and only after that can showArticle run.
 * Subscriptions to the app-wide rxBus and to the text-size preference live from onResume to
 * onPause. At most one fragment keeps a YouTube player at a time: each load announces its video id
 * on the bus, and any fragment playing a different id tears its player down.
 */
package cz.alrenex.androidskeleton.ui.fragment.article;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.dpizarro.autolabel.library.AutoViewGroup;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import cz.alrenex.androidskeleton.tracking.GoogleAnalyticsHelper;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.google.android.youtube.player.YouTubeThumbnailView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.App;
import cz.alrenex.androidskeleton.di.DaggerAppComponent;
import cz.alrenex.androidskeleton.domain.event.ShowToolbarEvent;
import cz.alrenex.androidskeleton.domain.event.YoutubeLoadedEvent;
import cz.alrenex.androidskeleton.domain.model.ArticleCategory;
import cz.alrenex.androidskeleton.domain.model.Image;
import cz.alrenex.androidskeleton.domain.model.KeywordEntity;
import cz.alrenex.androidskeleton.domain.model.Source;
import cz.alrenex.androidskeleton.domain.model.article.Article;
import cz.alrenex.androidskeleton.domain.request.AppFeedback;
import cz.alrenex.androidskeleton.interactor.ApiInteractorImpl;
import cz.alrenex.androidskeleton.interactor.SPInteractor;
import cz.alrenex.androidskeleton.mvp.presenter.CategoryDetailPresenter;
import cz.alrenex.androidskeleton.mvp.presenter.KeywordDetailPresenter;
import cz.alrenex.androidskeleton.mvp.presenter.SourceDetailPresenter;
import cz.alrenex.androidskeleton.mvp.presenter.article.ArticleDetailPresenter;
import cz.alrenex.androidskeleton.mvp.view.article.IArticleDetailView;
import cz.alrenex.androidskeleton.tracking.FirebaseAnalyticsHelper;
import cz.alrenex.androidskeleton.ui.activity.ArticleDetailActivity;
import cz.alrenex.androidskeleton.ui.activity.base.BaseFragmentActivity;
import cz.alrenex.androidskeleton.ui.activity.base.NoToolbarBaseFragmentActivity;
import cz.alrenex.androidskeleton.ui.adapter.GalleryAdapter;
import cz.alrenex.androidskeleton.ui.fragment.CategoryDetailFragment;
import cz.alrenex.androidskeleton.ui.fragment.KeywordDetailFragment;
import cz.alrenex.androidskeleton.ui.fragment.base.BaseNucleusFragment;
import cz.alrenex.androidskeleton.ui.fragment.dialog.FontSizeDialogFragment;
import cz.alrenex.androidskeleton.ui.fragment.dialog.RateAppDialogFragment;
import cz.alrenex.androidskeleton.ui.fragment.dialog.RateAppFeedbackDialogFragment;
import cz.alrenex.androidskeleton.ui.fragment.sources.SourceDetailFragment;
import cz.alrenex.androidskeleton.ui.view.RecommendedArticlesView;
import cz.alrenex.androidskeleton.ui.view.ToolbarHelper;
import cz.alrenex.androidskeleton.ui.view.WriteAboutView;
import cz.alrenex.androidskeleton.utils.ArrayUtils;
import cz.alrenex.androidskeleton.utils.ArticleUtils;
import cz.alrenex.androidskeleton.utils.ImageUtils;
import cz.alrenex.androidskeleton.utils.IntentUtils;
import cz.alrenex.androidskeleton.utils.UiUtils;
import cz.alrenex.androidskeleton.utils.Utils;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.List;

import javax.inject.Inject;

import nucleus.factory.RequiresPresenter;

import org.joda.time.base.AbstractInstant;
import org.joda.time.format.ISODateTimeFormat;
import org.xml.sax.XMLReader;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Nucleus creates an ArticleDetailPresenter for this fragment, and getPresenter returns it. The
 * scroll listener interface drives the gallery parallax and the toolbar state.
 */
@RequiresPresenter(ArticleDetailPresenter.class)
public class ArticleDetailFragment extends BaseNucleusFragment<ArticleDetailPresenter>
        implements IArticleDetailView, NestedScrollView.OnScrollChangeListener {

    public static final String className = ArticleDetailFragment.class.getName();

    /**
     * The formatter is picked in showArticle from the device's 24-hour setting. A time of 14:05
     * prints as 02:05 with the locale's PM marker here, or as 14:05 with timeFormat24h.
     */
    public static final SimpleDateFormat timeFormat12h =
            new SimpleDateFormat("hh:mm a");
    public static final SimpleDateFormat timeFormat24h =
            new SimpleDateFormat("HH:mm");

    /**
     * Child fragment tagged "youtube_fragment". A null value means no player is loaded, and
     * setUserVisibleHint uses that to decide whether to load one.
     */
    public YouTubePlayerSupportFragment youtubeFragment;
    /**
     * Set in onInitializationSuccess; read by onSaveInstanceState and released when another
     * fragment announces a different video.
     */
    public YouTubePlayer youtubePlayer;
    /**
     * The toolbar and text-size subscriptions exist only between onResume and onPause. The YouTube
     * subscription lives from loadYoutubePlayer until onDestroy or until another video takes over.
     */
    public Subscription showToolbarSubscription;
    public Subscription youtubeLoadedSubscription;
    public Subscription textSizeSubscription;

    /**
     * Created in onViewCreated. showArticle and onScrollChange dereference it, so neither may run
     * before the view exists.
     */
    public ToolbarHelper toolbarHelper;
    /**
     * Injected at the end of onCreate, before onViewCreated and onResume read it.
     */
    @Inject public SPInteractor spInteractor;
    /**
     * Kept up to date by the player's playback listener and written out in onSaveInstanceState.
     */
    public boolean youtubePlaying;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_article_detail;
    }

    @Override
    public CharSequence getTitleText() {
        // The title is empty because configureActionBar turns off the action bar's title display.
        return "";
    }

    /**
     * The first child of this layout is kept by showKeywords; only the children after it are
     * keyword views.
     */
    @Bind(R.id.layout_keywords) public AutoViewGroup mLayoutKeywords;

    @Bind(R.id.view_scroll) public NestedScrollView mScrollView;

    @Bind(R.id.layout_gallery_container) public FrameLayout mGalleryContainer;
    @Bind(R.id.layout_youtube_container) public FrameLayout mYoutubeContainer;
    @Bind(R.id.viewpager_gallery) public ViewPager mViewpagerGallery;
    @Bind(R.id.layout_gallery_dots) public LinearLayout mGalleryDotsContainer;

    @Bind(R.id.txt_category) public TextView mCategory;
    @Bind(R.id.txt_article_name) public TextView mArticleName;
    @Bind(R.id.txt_article_text) public TextView mArticleText;

    @Bind(R.id.layout_source_container) public View mSourceContainer;
    @Bind(R.id.img_web) public RoundedImageView mSourceImage;
    @Bind(R.id.txt_source_name) public TextView mSourceName;
    @Bind(R.id.txt_source_description) public TextView mSourceDate;
    @Bind(R.id.checkbox_source_follow) public CheckBox mSourceCheckFollow;

    @Bind(R.id.view_write_about) public WriteAboutView mWriteAboutView;
    @Bind(R.id.view_recommended) public RecommendedArticlesView mRecommendedArticlesView;

    @Bind(R.id.img_thumb_down) public ImageView mImgThumbDown;
    @Bind(R.id.img_thumb_up) public ImageView mImgThumbUp;
    @Bind(R.id.img_gradient) public ImageView mImgGradient;

    @Bind(android.R.id.progress) public View mProgress;
    @Bind(android.R.id.content) public View mContent;
    @Bind(R.id.app_bar) public AppBarLayout mAppBar;

    @Bind(R.id.thumbnail_youtube) public YouTubeThumbnailView mThumbnailView;

    /**
     * Stays null until configureActionBar inflates the toolbar menu; until then updateBookmarkMenu
     * does nothing.
     */
    public Menu menu;

    @Override
    public boolean hasToolbarPadding() {
        return false;
    }

    @Override
    public void setProgressVisible(boolean visible) {
        // Exactly one of progress and content is visible at any time.
        mProgress.setVisibility(visible ? View.VISIBLE : View.GONE);
        mContent.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    /**
     * simpleView switches the body from the full text to the HTML description and limits the
     * gallery to the first image. The method uses toolbarHelper and getView, so it needs a created
     * view.
     */
    public void showArticle(final Article article, boolean simpleView) {
        new StringBuilder("showArticle: ").append(article.getDescription()).toString();
        mArticleName.setText(article.getTitle());
        // The full text is used when present and simpleView is false; otherwise the description is
        // parsed as HTML. Runs of newlines collapse to one blank line, so "a\n\n\nb" becomes
        // "a\n\nb", or "a<br/><br/>b" in the HTML branch. If both are empty, the text view keeps
        // whatever it showed before.
        if (!TextUtils.isEmpty(article.getText()) && !simpleView) {
            mArticleText.setText(article.getText().replaceAll("\\n+", "\n\n"));
        } else if (!TextUtils.isEmpty(article.getDescription())) {
            mArticleText.setText(Html.fromHtml(article.getDescription().replaceAll("\\n+", "<br/><br/>"), null, new UlTagHandler()));
        }
        CharSequence allText = mArticleText.getText();
        String textMessage = "showArticle5: " + allText;
        String spannedMessage = "showArticle6: " + mArticleText.getText();

        // The SpannableString copies the spans already on the text, including links produced by
        // Html.fromHtml, so links found by Linkify are added alongside them.
        Spannable spannable = new SpannableString(allText);
        // The transform filter returns the matched text unchanged, and the scheme argument is
        // null, so each link's URL is exactly the visible text.
        Linkify.TransformFilter filter = (match, url) -> match.group();
        Linkify.addLinks(spannable, Utils.urlPattern, null, null, filter);

        //fix spans for tap detection
        for (URLSpan span : spannable.getSpans(0, spannable.length(), URLSpan.class)) {

            // Every URLSpan, whether from the HTML or from Linkify, is replaced by one that opens
            // a custom tab. The old span's start and end are read as arguments before it is
            // removed below; after removal they would be -1.
            spannable.setSpan(new URLSpan(span.getURL()) {
                @Override
                public void onClick(View widget) {
                    String tag = ArticleDetailFragment.className;
                    String url = getURL();
                    IntentUtils.openCustomTab(ArticleDetailFragment.this.getActivity(), url);
                }
            }, spannable.getSpanStart(span), spannable.getSpanEnd(span), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.removeSpan(span);
        }
        // Without LinkMovementMethod the spans would draw as links but never receive taps.
        mArticleText.setMovementMethod(LinkMovementMethod.getInstance());
        mArticleText.setText(spannable, TextView.BufferType.SPANNABLE);

        // A null liked value means the user has not voted yet, so both thumbs stay usable.
        // Otherwise the earlier choice is shown and both thumbs are disabled.
        if (article.getLiked() == null) {
            setThumbsEnabled(true);
        } else {
            setThumbSelected(article.getLiked());
        }

        Source source = article.getSource();
        if (source != null) {
            mSourceContainer.setVisibility(View.VISIBLE);
            mSourceName.setText(source.getName());
            if (article.getPublished() != null) {
                // The published value is parsed as ISO 8601, and Joda's parser throws on malformed
                // text. The result is the medium-style date, a space, then the time, for example
                // "… 14:05" or "… 02:05 PM". With no published value, mSourceDate keeps its
                // previous text.
                AbstractInstant date = ISODateTimeFormat.dateTimeParser().parseDateTime(article.getPublished());
                mSourceDate.setText(
                        java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM).format(date.toDate())
                                + " "
                                + (DateFormat.is24HourFormat(getContext()) ? timeFormat24h : timeFormat12h).format(date.toDate())
                );
            }
            // On the first call no change listener is attached yet, so setting the initial state
            // here does not reach the presenter's toggleSourceFollow.
            mSourceCheckFollow.setChecked(source.isFavorite());
            // Sources without an image get a generated initial with no border. Sources with an
            // image fall back to the same initial if Picasso's load fails.
            if (TextUtils.isEmpty(source.getImage())) {
                mSourceImage.setBorderColor(Color.TRANSPARENT);
                mSourceImage.setImageDrawable(createInitialDrawable(getActivity(), source.getName()));
            } else {
                mSourceImage.setBorderColor(ContextCompat.getColor(getContext(), R.color.img_source_border_color));
                ImageUtils.fetchImageUrl(source.getImage(), mSourceImage)
                        .subscribe(imageUrl -> Picasso.with(getActivity())
                                .load(imageUrl)
                                .into(mSourceImage, new Callback() {
                                    @Override
                                    public void onSuccess() {

                                    }

                                    @Override
                                    public void onError() {
                                        // The Picasso callback can arrive after the fragment has
                                        // been detached, and createInitialDrawable needs an
                                        // activity.
                                        if (getActivity() == null || !isAdded()) return;
                                        mSourceImage.setBorderColor(Color.TRANSPARENT);
                                        mSourceImage.setImageDrawable(createInitialDrawable(getActivity(), source.getName()));
                                    }
                                }));
            }
        } else {
            mSourceContainer.setVisibility(View.GONE);
        }
        // The checkbox reports the article's source and the new checked state to the presenter; a
        // tap on the source block opens that source's detail screen.
        mSourceCheckFollow.setOnCheckedChangeListener((buttonView, isChecked) -> getPresenter().toggleSourceFollow(article.getSource(), isChecked));
        mSourceContainer.setOnClickListener(view -> {
            startActivity(NoToolbarBaseFragmentActivity.createIntent(
                    getActivity(),
                    SourceDetailFragment.class.getName(),
                    SourceDetailPresenter.createArguments(article.getSource())));
        });

        // The category is chosen in priority order: the presenter's own category, then the
        // article's first full category, then the first category of its source. If all are
        // missing, the chip is not configured.
        ArticleCategory category = null;
        if (getPresenter().category != null) {
            category = getPresenter().category;
        } else if (article.getFullCategories() != null && !article.getFullCategories().isEmpty()) {
            category = (ArticleCategory) article.getFullCategories().get(0);
        } else if (article.getSource() != null) {
            List<ArticleCategory> categories = article.getSource().getCategoriesList();
            if (categories != null && !categories.isEmpty()) {
                category = categories.get(0);
            }
        }
        if (category != null) {
            // Color.parseColor accepts "#RRGGBB" or "#AARRGGBB", for example "#FF5722", and throws
            // on anything else. The value replaces the primary color that ToolbarHelper was
            // created with in onViewCreated.
            int categoryColor = Color.parseColor(category.getColor());
            toolbarHelper.color = categoryColor;

            Drawable pressedDrawable;
            ColorDrawable normalDrawable = new ColorDrawable(categoryColor);
            mCategory.setVisibility(View.VISIBLE);
            // From Lollipop on, a ripple in R.color.black_25_alpha is drawn over the flat category
            // color. Older versions use a state list instead.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                pressedDrawable = new RippleDrawable(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.black_25_alpha)), normalDrawable, null);
                mCategory.setBackground(pressedDrawable);
            } else {
                StateListDrawable stateListDrawable = new StateListDrawable();
                Drawable shape = DrawableCompat.wrap(ContextCompat.getDrawable(getContext(), R.drawable.bgr_category_detail_normal).mutate());
                DrawableCompat.setTint(shape, categoryColor);
                // A StateListDrawable uses the first state set that matches, and the empty set
                // matches every state. That is why the pressed entry is added before the default
                // one.
                stateListDrawable.addState(new int[] { android.R.attr.state_pressed },
                        ContextCompat.getDrawable(getContext(), R.drawable.bgr_category_detail_pressed));
                stateListDrawable.addState(new int[] {}, normalDrawable);
                mCategory.setBackground(stateListDrawable);
            }
            // toUpperCase uses the default locale.
            mCategory.setText(category.getName().toUpperCase());
            // The lambda needs an effectively final variable, and category is reassigned above, so
            // a copy is taken here.
            ArticleCategory category1 = category;
            mCategory.setOnClickListener(v -> BaseFragmentActivity.startFragmentActivity(getContext(),
                    CategoryDetailFragment.class.getName(),
                    CategoryDetailPresenter.newArguments(category1.getId())));
        }

        if (article.hasYoutube()) {
            mGalleryContainer.setVisibility(View.GONE);
            mYoutubeContainer.setVisibility(View.VISIBLE);

            // The player is only built while the page is visible to the user. Otherwise
            // setUserVisibleHint builds it later, starting at 0 and paused, instead of at the
            // restored position.
            if (getUserVisibleHint()) {
                loadYoutubePlayer(restoredYoutubeTime, restoredYoutubePlaying);
            }

            final String youtubeVideoId = getPresenter().article.getYoutubeVideoId();
            // With no parseable video id, the link is reported to both analytics helpers and no
            // thumbnail is loaded.
            if (TextUtils.isEmpty(youtubeVideoId)) {
                GoogleAnalyticsHelper.sendYoutubeLinkError(getPresenter().article.getLink());
                App.appInstance.getFirebaseAnalyticsHelper().trackYoutubeLinkParseError(getPresenter().article.getLink());
            } else {
                Picasso.with(mThumbnailView.getContext())
                        .load(ImageUtils.getYoutubeThumbnailUrl(youtubeVideoId))
                        .into(mThumbnailView, null);
            }

        } else {
            mGalleryContainer.setVisibility(View.VISIBLE);
            mYoutubeContainer.setVisibility(View.GONE);
        }

        // This block picks one of three layouts. YouTube shows the video container with no
        // negative margin and setCollapsed(false). Images show the gallery pulled up under the
        // toolbar with setCollapsed(true). With neither, both containers are hidden.
        if (article.hasYoutube()) {
            mYoutubeContainer.setVisibility(View.VISIBLE);
            mGalleryContainer.setVisibility(View.GONE);
            setScrollViewTopMargin(false);
            toolbarHelper.setCollapsed(false);
        } else if (!ArrayUtils.isEmpty(article.getImages())) {

            int galleryBackgroundColor = category != null ? Color.parseColor(category.getColor()) :
                    ContextCompat.getColor(getActivity(), R.color.color_primary);
            // subList(0, 1) is valid here because the branch only runs when the image list is not
            // empty.
            List<Image> articleImages = simpleView ? article.getImages().subList(0, 1) : article.getImages();
            mViewpagerGallery.setAdapter(new GalleryAdapter(articleImages, galleryBackgroundColor));
            // Dots appear only for two or more images. removeAllViews keeps a repeated showArticle
            // from stacking duplicate dots.
            if (articleImages.size() > 1) {
                int imageCount = articleImages.size();
                mGalleryDotsContainer.removeAllViews();
                for (int i = 0; i < imageCount; i++) {
                    View view = getActivity().getLayoutInflater().inflate(
                            R.layout.widget_indicator_dot, mGalleryDotsContainer, false);
                    view.setBackgroundResource(R.drawable.bg_gallery_indicator_dot);
                    mGalleryDotsContainer.addView(view);
                    view.setSelected(i == mViewpagerGallery.getCurrentItem());
                }
                mViewpagerGallery.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        for (int i = 0; i < mGalleryDotsContainer.getChildCount(); i++) {
                            View view = mGalleryDotsContainer.getChildAt(i);
                            view.setSelected(i == position);
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
            }
            mYoutubeContainer.setVisibility(View.GONE);
            mGalleryContainer.setVisibility(View.VISIBLE);
            setScrollViewTopMargin(true);
            toolbarHelper.setCollapsed(true);
        } else {
            mYoutubeContainer.setVisibility(View.GONE);
            mGalleryContainer.setVisibility(View.GONE);
            setScrollViewTopMargin(false);
            toolbarHelper.setCollapsed(false);
        }

        // The "see on web" button stays visible only in the simple view.
        if (!getPresenter().simpleView) {
            getView().findViewById(R.id.btn_see_on_web).setVisibility(View.GONE);
        }

        // On tablets the toolbar is always set uncollapsed, overriding the choice made by the
        // layout branches above.
        if (UiUtils.isTablet(getContext())) {
            toolbarHelper.setCollapsed(false);
        }

        // If the menu has not been built yet, configureActionBar applies the saved state once it
        // creates the menu.
        updateBookmarkMenu(article.isSaved());
    }

    /**
     * Sets the flag and returns the same value, so a caller can set and use it in one expression.
     */
    public static boolean setYoutubePlayingFlag(ArticleDetailFragment fragment, boolean youtubePlaying) {
        fragment.youtubePlaying = youtubePlaying;
        return youtubePlaying;
    }

    /**
     * Html.fromHtml hands tags it does not render itself to this handler.
     * "<ul><li>A</li><li>B</li></ul>" renders as "\n\t• A\n\t• B\n".
     */
    public class UlTagHandler implements Html.TagHandler {
        @Override
        public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
            if (tag.equals("ul") && !opening) {
                output.append("\n");
            }
            if (tag.equals("li") && opening) {
                output.append("\n\t• ");
            }
        }
    }

    /**
     * Replaces every keyword view after the layout's first child, so the layout must contain that
     * child. An empty list leaves only the first child. Each keyword opens its keyword detail
     * screen.
     */
    public void showKeywords(List<KeywordEntity> keywords) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        mLayoutKeywords.removeViews(1, mLayoutKeywords.getChildCount() - 1);
        for (KeywordEntity keyword : keywords) {
            TextView keywordView = (TextView) inflater.inflate(R.layout.view_keyword, mLayoutKeywords, false);
            keywordView.setText(keyword.getKeyword());
            // The AutoViewGroup layout params carry the 8dp right and bottom gaps between keyword
            // chips; they are cast back from the ViewGroup-typed variable to set the margins.
            ViewGroup.LayoutParams params = new AutoViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            ((AutoViewGroup.LayoutParams) params).rightMargin = UiUtils.dpToPx(getContext(), 8);
            ((AutoViewGroup.LayoutParams) params).bottomMargin = UiUtils.dpToPx(getContext(), 8);
            mLayoutKeywords.addView(keywordView, params);
            keywordView.setOnClickListener(v -> BaseFragmentActivity.startFragmentActivity(getContext(),
                    KeywordDetailFragment.class.getName(),
                    KeywordDetailPresenter.createArguments(keyword.getKeyword())));
        }
    }

    /**
     * The menu lives on the fragment's own toolbar inside the collapsing layout, not on the
     * activity's options menu, which onCreate turns off. getView must be non-null when this runs.
     */
    @Override
    public void configureActionBar(ActionBar actionBar) {
        setupActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
        //because of colapsing tool bar
        Toolbar toolbar = (Toolbar) getView().findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_up);
        toolbar.inflateMenu(R.menu.article_detail);
        menu = toolbar.getMenu();
        // If the article is already loaded, the bookmark items are synced here; otherwise
        // showArticle syncs them when it runs.
        if (!getPresenter().simpleView && getPresenter().article != null) {
            updateBookmarkMenu(getPresenter().article.isSaved());
        }
        toolbar.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.menu_share: {
                    ArticleDetailPresenter presenter = getPresenter();
                    // Feedback for the article is sent to the API before the share chooser opens.
                    ArticleUtils.sendArticleFeedback(presenter.apiInteractor, presenter.article);
                    startActivity(Intent.createChooser(ArticleUtils.createShareIntent(getPresenter().article, FirebaseAnalyticsHelper.ScreenName.ARTICLE_DETAIL), getString(R.string.share_article)));
                    return true;
                }
                case R.id.menu_report: {
                    ArticleDetailPresenter presenter = getPresenter();
                    // The presenter is wrapped in a WeakReference, which does not by itself keep
                    // the presenter reachable.
                    ArticleUtils.reportArticle(presenter.apiInteractor, presenter.article, new WeakReference(presenter));
                    return true;
                }
                case R.id.menu_bookmark: {
                    // The save runs immediately, while the icon swaps 200 ms later on the main
                    // thread's looper. The unbookmark case works the same way.
                    new Handler().postDelayed(() -> {
                        updateBookmarkMenu(true);
                    }, 200);
                    ArticleDetailPresenter presenter = getPresenter();
                    ArticleUtils.saveArticle(presenter.article, presenter.articleDao, false);
                    return true;
                }
                case R.id.menu_unbookmark: {
                    new Handler().postDelayed(() -> {
                        updateBookmarkMenu(false);
                    }, 200);
                    ArticleDetailPresenter presenter = getPresenter();
                    ArticleUtils.deleteArticle(presenter.article, presenter.articleDao);
                    return true;
                }
                case R.id.menu_font_size:
                    // A size chosen in the dialog reaches mArticleText through the preference
                    // subscription made in onResume.
                    FontSizeDialogFragment fragment = new FontSizeDialogFragment();
                    fragment.show(getChildFragmentManager(), FontSizeDialogFragment.class.getName());
                    return true;
            }
            return false;
        });
        toolbar.setNavigationOnClickListener(v -> getActivity().onBackPressed());
    }

    /**
     * isTrue is the saved state: an unsaved article shows the bookmark item and a saved one shows
     * unbookmark, so only one of the two is visible.
     */
    public void updateBookmarkMenu(boolean isTrue) {
        if (menu != null) {
            menu.findItem(R.id.menu_bookmark).setVisible(!isTrue);
            menu.findItem(R.id.menu_unbookmark).setVisible(isTrue);
        }
    }

    public final void setThumbsEnabled(boolean enabled) {
        mImgThumbUp.setEnabled(enabled);
        mImgThumbDown.setEnabled(enabled);
    }

    /**
     * Only the chosen thumb gets its selected icon; the other keeps its icon. Both are disabled,
     * so a second vote cannot be cast from this screen.
     */
    public void setThumbSelected(boolean up) {
        if (up) {
            mImgThumbUp.setImageResource(R.drawable.ic_thumb_up_selected);
        } else {
            mImgThumbDown.setImageResource(R.drawable.ic_thumbs_down_selected);
        }
        setThumbsEnabled(false);
    }

    /**
     * The scroll view's parent must be a CoordinatorLayout for this cast. With an action bar
     * height of 168 px, isOnTop gives a top margin of -168, pulling the content up under the
     * toolbar; false resets it to 0. setLayoutParams applies the changed margin.
     */
    public final void setScrollViewTopMargin(boolean isOnTop) {
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams)
                mScrollView.getLayoutParams();
        params.topMargin = isOnTop ? 0 - UiUtils.getActionBarHeight(getActivity()) : 0;
        mScrollView.setLayoutParams(params);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 2 is the one showRateAppDialog uses, and resultCode carries the rating. Below 4 the
        // presenter shows a notice; 4 or more opens the store listing. Both actions wait on
        // observeView for an attached view, and their subscriptions are handed to the presenter.
        if (requestCode == 2) {
            // App rating result
            ArticleDetailPresenter presenter = getPresenter();
            presenter.firebaseAnalyticsHelper.trackRateDialog(resultCode);
            if (resultCode < 4) {
                Subscription subscription = presenter.observeView().subscribe(presenterView -> {
                    ArticleDetailPresenter.showNoticeInView(resultCode, presenterView);
                });
                presenter.add(subscription);
            } else {
                // Open the app's store listing
                Subscription subscription = presenter.observeView().subscribe(view -> ((ArticleDetailFragment) view).openAppInStore());
                presenter.add(subscription);
            }
        } else if (requestCode == 3 && data != null) {
            // Rating feedback dialog
            ArticleDetailPresenter presenter = getPresenter();
            int feedbackRating = data.getIntExtra("feedback_rating", 0);
            String feedbackText = data.getStringExtra("feedback_text");
            boolean isCanceled = resultCode == Activity.RESULT_CANCELED;
            ((ApiInteractorImpl) presenter.apiInteractor).apiDescription.createFeedback(new AppFeedback(feedbackRating, feedbackText))
                    .subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ArticleDetailPresenter::onVoidSuccess, (Action1<Throwable>) Throwable::printStackTrace);
            presenter.firebaseAnalyticsHelper.trackRateDialogFeedback(feedbackText, isCanceled);
        }

    }

    @Bind(R.id.publisherAdView)
    public PublisherAdView mPublisherAdView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No options menu is requested here; configureActionBar handles the toolbar menu itself.
        setHasOptionsMenu(false);
        if (getPresenter().isFromNotification(getActivity().getIntent())) {
            ArticleDetailPresenter presenter = getPresenter();
            if (!TextUtils.isEmpty(presenter.notification)) {
                // This assumes the presenter already holds the article when the screen is opened
                // from a notification.
                presenter.firebaseAnalyticsHelper.trackPushNotificationClick(presenter.article.getTitle());
                presenter.apiInteractor.sendNotificationFeedback(presenter.notification)
                        .subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(ArticleDetailPresenter::onVoidComplete, (Action1<Throwable>) Throwable::printStackTrace);
            }
        }
        // Only the full view is reported as a Google Analytics screen.
        if (!getPresenter().simpleView) {
            GoogleAnalyticsHelper.sendScreen("TapView");
        }
        ((DaggerAppComponent) App.appInstance.appComponent).articleDetailFragmentMembersInjector.injectMembers(this);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // isRemoving is true only when the fragment is leaving for good, not on a configuration
        // change. Only then is the Nucleus presenter delegate told that this pause is final.
        if (this.isRemoving()) {
            presenterDelegate.onPause(true);
        }
        // Stops reacting to other fragments' video announcements once this fragment is destroyed.
        if (youtubeLoadedSubscription != null && !youtubeLoadedSubscription.isUnsubscribed()) {
            youtubeLoadedSubscription.unsubscribe();
        }
    }

    /**
     * Releases both subscriptions made in onResume and nulls them, so each resume starts fresh
     * ones.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (showToolbarSubscription != null && !showToolbarSubscription.isUnsubscribed()) {
            showToolbarSubscription.unsubscribe();
            showToolbarSubscription = null;
        }
        if (textSizeSubscription != null && !textSizeSubscription.isUnsubscribed()) {
            textSizeSubscription.unsubscribe();
            textSizeSubscription = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fades the app bar fully in or out over 100 ms whenever a ShowToolbarEvent arrives on the
        // app-wide bus; animate() starts the animation on its own.
        showToolbarSubscription = App.appInstance.rxBus.eventSubject
                .ofType(ShowToolbarEvent.class)
                .subscribe(event -> {
                    Boolean show = event.data();
                    String message = "showToolbar() called with: show = [" + show + "]";
                    mAppBar.animate()
                            .alpha(show ? 1.0f : 0.0f)
                            .setDuration(100);
                });

        // The preference observable emits the stored value when subscribed and again on each
        // change; the default is 1. ArticleUtils.getTextSize turns that value into a pixel size.
        textSizeSubscription = spInteractor.rxPreferences.getInteger("text_size_article_detail", Integer.valueOf(1)).asObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(integer -> mArticleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ArticleUtils.getTextSize(integer)));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving happens only when a player exists. onViewCreated reads the values back, and a
        // missing key gives 0 and false.
        if (youtubePlayer != null) {
            outState.putInt("youtube_time", youtubePlayer.getCurrentTimeMillis());
            outState.putBoolean("youtube_playing", youtubePlaying);
        }
    }

    /**
     * Used only by the first player load from showArticle.
     */
    public int restoredYoutubeTime;
    public boolean restoredYoutubePlaying;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null) {
            restoredYoutubeTime = savedInstanceState.getInt("youtube_time");
            restoredYoutubePlaying = savedInstanceState.getBoolean("youtube_playing");
        }
        // Seen tracking starts here only when the page is already visible; otherwise
        // setUserVisibleHint starts it.
        if (getUserVisibleHint()) {
            getPresenter().markSeenIfNeeded();
        }
        int colorPrimary = getActivity().getResources().getColor(R.color.color_primary);
        getActivity().getApplicationContext();
        // Starts with the primary color; showArticle later replaces it with the category color.
        toolbarHelper = new ToolbarHelper(colorPrimary, view.findViewById(R.id.toolbar), mImgGradient);
        mScrollView.setOnScrollChangeListener(this);
        // Puts the toolbar into the state for a scroll offset of 0 before any scrolling happens.
        toolbarHelper.onScrolled(0);
        // The same preference key is read directly so the text has its size before onResume
        // subscribes.
        int px = spInteractor.preferences.getInt("text_size_article_detail", 1);
        mArticleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ArticleUtils.getTextSize(px));
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // The gallery moves at one third of the scroll speed, using integer division: a scrollY of
        // 100 gives a translation of 33.
        mGalleryContainer.setTranslationY(scrollY / 3);
        toolbarHelper.onScrolled(scrollY);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            getPresenter().markSeenIfNeeded();
            // The player loads lazily when the page becomes visible, but only once the article is
            // loaded, the view exists and no player fragment is present. It then starts at 0 and
            // paused.
            if (getPresenter().article != null && getPresenter().article.hasYoutube() &&
                    getView() != null && youtubeFragment == null) {
                loadYoutubePlayer(0, false);
            }
        } else {
            // Leaving the page cancels the presenter's seen timer.
            getPresenter().cancelSeenTimer();
        }
    }

    public final Drawable createInitialDrawable(Context context, String name) {
        Resources resources = context.getResources();
        int drawableSize = resources.getDimensionPixelSize(R.dimen.web_image_size);
        int textSize = UiUtils.dpToPx(context, 16);
        // The initial is the first character of the name, for example "N" for "News", or an empty
        // string when the name is null or empty.
        String initial = TextUtils.isEmpty(name) ? "" : name.substring(0, 1);
        int colorBackground = resources.getColor(R.color.subcategory_image_background);
        int colorText = Color.WHITE;
        // The initial is drawn in white bold 16dp text on the subcategory background color, in a
        // square of R.dimen.web_image_size.
        Bitmap bitmap = UiUtils.createInitialsBitmap(context, initial, colorBackground, drawableSize, textSize, colorText, Typeface.BOLD);
        return new BitmapDrawable(resources, bitmap);
    }

    /**
     * The video id is announced on the bus before this fragment subscribes, so with a subject that
     * does not replay, the announcement reaches only other fragments. An empty id is announced as
     * "" and no player is built, which leaves the gradient visible.
     */
    public final void loadYoutubePlayer(int startTime, boolean youtubePlaying) {
        this.youtubePlaying = youtubePlaying;

        final String youtubeVideoId = getPresenter().article.getYoutubeVideoId();
        if (TextUtils.isEmpty(youtubeVideoId)) {
            GoogleAnalyticsHelper.sendYoutubeLinkError(getPresenter().article.getLink());
            App.appInstance.getFirebaseAnalyticsHelper().trackYoutubeLinkParseError(getPresenter().article.getLink());
            App.appInstance.rxBus.eventSubject.onNext(new YoutubeLoadedEvent(""));
            return;
        } else {
            App.appInstance.rxBus.eventSubject.onNext(new YoutubeLoadedEvent(youtubeVideoId));
        }

        youtubeLoadedSubscription = App.appInstance.rxBus.eventSubject
                .ofType(YoutubeLoadedEvent.class)
                .subscribe(event -> {
                    // Any later announcement with a different id, including the "" from a failed
                    // parse, removes this fragment's player fragment, releases the player and
                    // stops listening. Announcements with the same id are ignored.
                    if (!youtubeVideoId.equals(event.data())) {
                        if (getActivity() != null) {
                            FragmentTransaction t = getChildFragmentManager().beginTransaction();
                            t.remove(youtubeFragment);
                            t.commit();
                        }
                        if (youtubePlayer != null) {
                            youtubePlayer.release();
                        }
                        youtubePlayer = null;
                        youtubeFragment = null;
                        if (youtubeLoadedSubscription != null && !youtubeLoadedSubscription.isUnsubscribed()) {
                            youtubeLoadedSubscription.unsubscribe();
                        }
                        mImgGradient.setVisibility(View.VISIBLE);
                    }
                });

        FragmentManager fragmentManager = getChildFragmentManager();
        // An existing child tagged "youtube_fragment", for example one restored by the fragment
        // manager, is reused instead of adding a second one into R.id.fragment_youtube.
        youtubeFragment = (YouTubePlayerSupportFragment) fragmentManager.findFragmentByTag("youtube_fragment");
        if (youtubeFragment == null) {
            youtubeFragment = new YouTubePlayerSupportFragment();
            FragmentTransaction t = fragmentManager.beginTransaction();
            t.add(R.id.fragment_youtube, youtubeFragment, "youtube_fragment");
            t.commit();
        }
        youtubeFragment.initialize(
                "YOUR_YOUTUBE_API_KEY",
                new YouTubePlayer.OnInitializedListener() {

                    @Override
                    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
                        // Recoverable errors show the library's error dialog with request code 1;
                        // any other failure is dropped.
                        if (errorReason.isUserRecoverableError()) {
                            errorReason.getErrorDialog(getActivity(), 1).show();
                            return;
                        }
                        String tag = className;
                        errorReason.toString();
                    }

                    @Override
                    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youtubePlayer, boolean wasRestored) {
                        // The player is stored for onSaveInstanceState and for release on
                        // handover. When wasRestored is true, the library restored the player
                        // itself, so the listeners and the seek are not set up again.
                        ArticleDetailFragment.this.youtubePlayer = youtubePlayer;
                        if (!wasRestored) {
                            youtubePlayer.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {
                                @Override
                                public void onLoading() {
                                }

                                @Override
                                public void onLoaded(String videoId) {
                                }

                                @Override
                                public void onAdStarted() {
                                }

                                @Override
                                public void onVideoStarted() {
                                }

                                @Override
                                public void onVideoEnded() {
                                }

                                @Override
                                public void onError(YouTubePlayer.ErrorReason errorReason) {
                                }
                            });

                            youtubePlayer.setPlaybackEventListener(new YouTubePlayer.PlaybackEventListener() {
                                @Override
                                public void onPlaying() {
                                    // Keeps the flag current so onSaveInstanceState stores whether
                                    // playback was running.
                                    ArticleDetailFragment.this.youtubePlaying = true;
                                }

                                @Override
                                public void onPaused() {
                                    ArticleDetailFragment.this.youtubePlaying = false;
                                }

                                @Override
                                public void onStopped() {
                                }

                                @Override
                                public void onBuffering(boolean isBuffering) {
                                }

                                @Override
                                public void onSeekTo(int newPositionMillis) {
                                }
                            });
                            // youtubePlaying here is the method argument, not the field the
                            // listener updates. true uses loadVideo, which starts playback at
                            // startTime milliseconds; false uses cueVideo, which shows the video
                            // without playing it.
                            if (getUserVisibleHint()) {
                                youtubePlayer.seekToMillis(startTime);
                                if (youtubePlaying) {
                                    youtubePlayer.loadVideo(youtubeVideoId, startTime);
                                } else {
                                    youtubePlayer.cueVideo(youtubeVideoId, startTime);
                                }
                            }
                        }
                    }
                }
        );

        // The gradient stays hidden while this fragment owns a player and reappears when another
        // video takes over.
        mImgGradient.setVisibility(View.GONE);
    }

    public void showRateAppDialog() {
        RateAppDialogFragment dialogFragment = new RateAppDialogFragment();
        // Request code 2 routes the dialog's result to onActivityResult.
        dialogFragment.setTargetFragment(this, 2);
        dialogFragment.show(getFragmentManager(), RateAppDialogFragment.class.getName());
    }

    public void showRateAppFeedbackDialog(int rating) {
        RateAppFeedbackDialogFragment dialogFragment = new RateAppFeedbackDialogFragment();
        // Request code 3 routes the result to onActivityResult; the rating given here is stored on
        // the dialog.
        dialogFragment.feedbackRating = rating;
        dialogFragment.setTargetFragment(this, 3);
        dialogFragment.show(getFragmentManager(), RateAppFeedbackDialogFragment.class.getName());
    }

    public void openMoreArticles(List articles, View source) {
        // Sends a Google Analytics event before opening the list of articles.
        GoogleAnalyticsHelper.sendEvent("General", "Klik na clanek z Napsali o tom take");
        BaseFragmentActivity.startFragmentActivity(getContext(),
                MoreArticlesFragment.class.getName(),
                MoreArticlesFragment.newInstance(articles));
    }

    public void openRecommendedArticle(List articles, Article article) {
        GoogleAnalyticsHelper.sendEvent("General", "Klik na clanek z Mohlo by vas zajimat");
        ArticleDetailPresenter presenter = getPresenter();
        // List.indexOf returns -1 when the article is not in the list, and that -1 is tracked as
        // is.
        int index = articles.indexOf(article);
        presenter.firebaseAnalyticsHelper.trackNavigationInterest(index);
        BaseFragmentActivity.startActivityWithFragmentAndArguments(getContext(),
                ArticleDetailFragment.class.getName(),
                ArticleDetailActivity.class,
                ArticleDetailPresenter.newArguments(article));
    }

    public void openArticleFromList(List articleList, Article article) {
        ArticleDetailPresenter presenter = getPresenter();
        // The index is tracked the same way as in openRecommendedArticle, but reported as
        // alternative navigation.
        int index = articleList.indexOf(article);
        presenter.firebaseAnalyticsHelper.trackNavigationAlternative(index);
        BaseFragmentActivity.startActivityWithFragmentAndArguments(getContext(),
                ArticleDetailFragment.class.getName(),
                ArticleDetailActivity.class,
                ArticleDetailPresenter.newArguments(article));
    }

    public void openAppInStore() {
        // Opens the store listing for the fixed package name given here.
        IntentUtils.openStoreListing(getActivity(), "com.tapmedia.tapito");
    }

    @Override
    public FirebaseAnalyticsHelper.ScreenName getScreenName() {
        return FirebaseAnalyticsHelper.ScreenName.ARTICLE_DETAIL;
    }

}
