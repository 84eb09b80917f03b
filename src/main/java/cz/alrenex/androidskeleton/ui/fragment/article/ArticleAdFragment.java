/*
 * Shows a sponsored article: its title, description, a fixed "commercial" label, an HTML body and
 * an optional image gallery, using the article-detail layout with the source, like bar and
 * progress views hidden. The body is rewritten before parsing: newlines become breaks, and list
 * tags are renamed to placeholders so that ReplTagHandler can draw bullets and numbers. Links in
 * the parsed text are replaced with spans that open a custom tab. Embedded images are fetched with
 * Picasso and swapped in as each one loads. Scrolling moves the gallery at a third of the scroll
 * speed and updates the toolbar through ToolbarHelper.
 */
package cz.alrenex.androidskeleton.ui.fragment.article;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.domain.model.Image;
import cz.alrenex.androidskeleton.domain.model.article.Article;
import cz.alrenex.androidskeleton.tracking.FirebaseAnalyticsHelper;
import cz.alrenex.androidskeleton.ui.adapter.GalleryAdapter;
import cz.alrenex.androidskeleton.ui.fragment.base.BaseFragment;
import cz.alrenex.androidskeleton.ui.view.ToolbarHelper;
import cz.alrenex.androidskeleton.utils.IntentUtils;
import cz.alrenex.androidskeleton.utils.UiUtils;
import cz.alrenex.androidskeleton.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

import org.xml.sax.XMLReader;

public class ArticleAdFragment extends BaseFragment implements NestedScrollView.OnScrollChangeListener {

    @Bind(R.id.view_scroll) public NestedScrollView mScrollView;
    @Bind(R.id.txt_article_name) public TextView mTxtName;
    @Bind(R.id.txt_category) public TextView mTxtCategory;
    @Bind(R.id.txt_article_description) public TextView mTxtDescription;
    @Bind(R.id.txt_article_text) public TextView mTxtText;
    @Bind(R.id.img_gradient) public ImageView mImgGradient;
    @Bind(R.id.viewpager_gallery) public ViewPager mViewpagerGallery;
    @Bind(R.id.layout_gallery_dots) public LinearLayout mGalleryDotsContainer;
    @Bind(R.id.layout_gallery_container) public FrameLayout mGalleryContainer;
    /**
     * Picasso keeps only weak references to Target objects, so this array holds them strongly
     * until their images arrive. It stays null when the article has no text.
     */
    public Target[] galleryTargets = null;

    public ToolbarHelper toolbarHelper;

    /**
     * The "article_key" key must match the one read in getArticle.
     */
    public static Bundle createArguments(Article article) {
        Bundle args = new Bundle();
        args.putParcelable("article_key", article);
        return args;
    }

    @Override
    public CharSequence getTitleText() {
        // we have our own toolbar
        return null;
    }

    @Override
    public void configureActionBar(ActionBar actionBar) {
        // The title is hidden and the up arrow triggers a back press. getView() must be non-null,
        // so this only works after the view is created.
        setupToolbar(getToolbar());
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
        Toolbar toolbar = (Toolbar) getView().findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_up);
        toolbar.setNavigationOnClickListener((View v) -> getActivity().onBackPressed());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        int primaryColor = ContextCompat.getColor(getContext(), R.color.color_primary);

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbarHelper = new ToolbarHelper(primaryColor, toolbar, mImgGradient);
        // Puts the toolbar into its unscrolled state before the first scroll event arrives.
        toolbarHelper.onScrolled(0);

        Article article = getArticle();
        mTxtName.setText(article.getTitle());
        mTxtDescription.setText(article.getDescription());
        // The category line always shows the ad label, never the article's own category.
        mTxtCategory.setText(R.string.ad_commercial);

        FragmentActivity activity = getActivity();
        final TextView textView = mTxtText;

        // With empty text the whole body step is skipped: no links, no image loads, and
        // galleryTargets stays null.
        if (!TextUtils.isEmpty(article.getText())) {
            // list tags are swapped for placeholders so that ReplTagHandler receives them
            Map<String, String> repl = new HashMap<>();
            // A run of newlines becomes one paragraph break, so "a\n\n\nb" turns into
            // "a<br/><br/>b".
            repl.put("\\n+", "<br/><br/>");
            // The lookbehind matches only a tag name directly after "<" or "</", so <ul> becomes
            // <ULL> and </ul> becomes </ULL>, while the word "ul" in plain text is left alone.
            // Html.fromHtml hands only tags it does not handle itself to the TagHandler, which is
            // why the list tags are renamed.
            repl.put("(?<=</?)ul\\b", placeholderUl);
            repl.put("(?<=</?)li\\b", placeholderLi);
            repl.put("(?<=</?)ol\\b", placeholderOl);

            mTxtText.setText(Html.fromHtml(Utils.replaceAll(article.getText(), repl), null, new ReplTagHandler()));

            // replace URL spans with our own handler
            SpannedString strBuffer = (SpannedString) mTxtText.getText();
            // The parsed text is copied into a SpannableString so that spans can be added and
            // removed.
            Spannable strBuffer2 = new SpannableString(strBuffer);
            Linkify.addLinks(strBuffer2, Utils.LINK_PATTERN, null, null, new Linkify.TransformFilter() {
                @Override
                public String transformUrl(Matcher match, String url) {
                    // Returning the whole match keeps each link's URL identical to the text shown.
                    return match.group();
                }
            });
            // This replaces every URLSpan, whether it came from an <a> tag or from Linkify just
            // above.
            for (final URLSpan span : strBuffer2.getSpans(0, strBuffer2.length(), URLSpan.class)) {
                final String url = span.getURL();
                // Overriding onClick opens the link in a custom tab instead of URLSpan's default
                // view intent.
                URLSpan span2 = new URLSpan(url) {
                    @Override
                    public void onClick(View widget) {
                        String url = getURL();
                        IntentUtils.openCustomTab(activity, url);
                    }
                };
                // Start and end are read while the old span is still attached, because they cannot
                // be found once it is removed, so the new span is set first.
                strBuffer2.setSpan(span2, strBuffer2.getSpanStart(span), strBuffer2.getSpanEnd(span), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                strBuffer2.removeSpan(span);
            }
            // Without LinkMovementMethod, taps on the spans would not reach their onClick.
            mTxtText.setMovementMethod(LinkMovementMethod.getInstance());
            mTxtText.setText(strBuffer2, TextView.BufferType.SPANNABLE);

            // replace embedded images with Spans
            ImageSpan[] arrImg = strBuffer2.getSpans(0, strBuffer2.length(), ImageSpan.class);
            galleryTargets = new Target[arrImg.length];
            int i = 0;
            for (final ImageSpan span : arrImg) {
                String source = span.getSource();
                galleryTargets[i] = new Target() {

                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        // The range is read before removeSpan, for the same reason as with the
                        // links.
                        final int start = strBuffer2.getSpanStart(span);
                        final int end = strBuffer2.getSpanEnd(span);
                        Drawable drawable = new BitmapDrawable(getResources(), bitmap);
                        // The bounds come from the bitmap's intrinsic size, so the image is drawn
                        // at its natural size on the text baseline.
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        ImageSpan ims = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);

                        strBuffer2.setSpan(ims, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        strBuffer2.removeSpan(span);

                        // The text is set again so that the view shows the newly attached image
                        // span.
                        textView.setText(strBuffer2, TextView.BufferType.SPANNABLE);
                    }

                    // On failure the placeholder span simply stays in the text.
                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                    }
                };

                // Loads run asynchronously; i pairs each Target with its own slot in
                // galleryTargets.
                Picasso.with(getContext()).load(source).into(galleryTargets[i]);
                ++i;
            }
        }

        // These parts of the article-detail layout are hidden for ads.
        view.findViewById(R.id.layout_source_container).setVisibility(View.GONE);
        view.findViewById(R.id.layout_like_bar).setVisibility(View.GONE);
        view.findViewById(android.R.id.progress).setVisibility(View.GONE);

        List<Image> images = article.getImages();
        int primaryDarkColor = ContextCompat.getColor(getContext(), R.color.color_primary);

        // Passes whether the article has at least one gallery image.
        toolbarHelper.setCollapsed((images != null) && (images.size() > 0));

        if ((images != null) && (images.size() > 0)) {
            mViewpagerGallery.setAdapter(new GalleryAdapter(images, primaryDarkColor));

            int galleryImages = images.size();
            mGalleryDotsContainer.removeAllViews();
            // Adds one indicator dot per image and marks only the one at the pager's current item
            // as selected.
            for (int i = 0; i < galleryImages; ++i) {
                View dot = getActivity().getLayoutInflater().inflate(R.layout.widget_indicator_dot, (ViewGroup) mGalleryDotsContainer, false);
                dot.setBackgroundResource(R.drawable.bg_gallery_indicator_dot);
                mGalleryDotsContainer.addView(dot);
                dot.setSelected(i == mViewpagerGallery.getCurrentItem());
            }
            mViewpagerGallery.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Moves the selection to the dot whose index equals the newly selected page.
                    for (int i = 0; i < mGalleryDotsContainer.getChildCount(); ++i) {
                        mGalleryDotsContainer.getChildAt(i).setSelected(i == position);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        } else {
            // With no images the gallery pager is hidden.
            mViewpagerGallery.setVisibility(View.GONE);
        }

        boolean hasGallery = images != null && images.size() > 0;

        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) mScrollView.getLayoutParams();
        if (!hasGallery) {
            lp.topMargin = 0;
        } else {
            int actionBarHeight = UiUtils.getActionBarHeight(getActivity());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                actionBarHeight = actionBarHeight + UiUtils.getStatusBarHeight(getActivity());
            }
            // With a gallery, the scroll view is pulled up by the action bar height, plus the
            // status bar height on Lollipop and newer, so the gallery sits behind both. Example:
            // 168 + 72 gives a topMargin of -240.
            lp.topMargin = 0 - actionBarHeight;
        }
        mScrollView.setLayoutParams(lp);
        mScrollView.setOnScrollChangeListener(this);

        ViewGroup.MarginLayoutParams titleLp = (ViewGroup.MarginLayoutParams) mTxtName.getLayoutParams();
        // The 16 is in dp and is converted to pixels for the current screen density.
        titleLp.bottomMargin = UiUtils.dpToPx(getContext(), 16);
        mTxtName.setLayoutParams(titleLp);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_article_detail;
    }

    @Override
    public FirebaseAnalyticsHelper.ScreenName getScreenName() {
        return FirebaseAnalyticsHelper.ScreenName.ARTICLE_AD;
    }

    @Override
    public void onScrollChange(NestedScrollView nestedScrollView, int i, int scrollY, int i2, int i3) {
        // Integer division gives a parallax shift of a third of the scroll, for example scrollY
        // 100 moves the gallery by 33.
        mGalleryContainer.setTranslationY(scrollY / 3);
        toolbarHelper.onScrolled(scrollY);
    }

    public final Article getArticle() {
        // Returns null when the arguments lack the "article_key" entry.
        return getArguments().getParcelable("article_key");
    }

    /* Html.TagHandler to handle the <ul>, <ol>, <li> placeholders */
    public static class ReplTagHandler implements Html.TagHandler {

        /**
         * inOrderedList is true between an outermost placeholder <ol> and its close. depth counts
         * the open list placeholders of both kinds. itemCounter numbers the items of the innermost
         * ordered list, and olCounters keeps each outer list's counter, keyed by its depth.
         */
        public boolean inOrderedList = false;
        public int itemCounter = 0, depth;
        public HashMap<Integer, Integer> olCounters = new HashMap<>();

        @Override
        public void handleTag(final boolean opening, final String tag, Editable output, final XMLReader xmlReader) {

            // <ol
            if (tag.equals(placeholderOl)) {
                if (opening) {
                    inOrderedList = true;
                    // Example: for <ol><li>a<ol><li>x</ol><li>b</ol>, the outer list saves 0 under
                    // key 0 and "a" is numbered 1. The inner list saves 1 under key 1 and "x" gets
                    // the second-level label for 1. Closing the inner list restores the counter to
                    // 1, so "b" is numbered 2.
                    olCounters.put(depth, itemCounter);
                    itemCounter = 0;
                    ++depth;
                } else {
                    --depth;
                    itemCounter = olCounters.get(depth);
                }
                // An opening tag always leaves depth at 1 or more, so only closing the outermost
                // list reaches this reset.
                if (depth == 0) {
                    inOrderedList = false;
                    itemCounter = 0;
                    olCounters.clear();
                }
            }

            // <ul
            else if (tag.equals(placeholderUl)) {
                // An unordered list changes only the depth. The counter is reset only when the
                // last open list closes.
                if (opening) {
                    ++depth;
                } else {
                    --depth;
                }
                if (depth == 0) {
                    itemCounter = 0;
                }
            }

            // <li
            else if (tag.equals(placeholderLi) && opening) {

                String bulletItem = "";

                if (inOrderedList) {
                    ++itemCounter;

                    // Depth 1 uses plain numbers, depth 2 uses Utils' second-level labels, and any
                    // deeper level uses third-level labels, each followed by ".\t".
                    if (depth == 1) {
                        bulletItem = Integer.toString(itemCounter);
                    } else {
                        if (depth == 2) {
                            bulletItem = Utils.toSecondLevelLabel(itemCounter, true);
                        } else {
                            bulletItem = Utils.toThirdLevelLabel(itemCounter, true);
                        }
                    }

                    bulletItem = bulletItem + ".\t";
                } else {
                    // Bullets are chosen by depth; every level from 3 down uses the same square
                    // bullet.
                    if (depth == 1) {
                        bulletItem = "•";
                    } else {
                        if (depth == 2) {
                            bulletItem = "◦";
                        } else {
                            bulletItem = "▪";
                        }
                    }

                    bulletItem = bulletItem + " ";
                }

                // Each item begins on a new line, indented by one tab per open list, so an item at
                // depth 2 of an unordered list starts with "\n\t\t◦ ".
                output.append("\n");
                for (int i = 1; i <= depth; i++) {
                    output.append("\t");
                }
                output.append(bulletItem);
            }
        }
    }

    /**
     * These strings must match the names inserted by the replacement map in onViewCreated and
     * compared in ReplTagHandler, and must not be tag names that Html.fromHtml handles itself.
     */
    public static String placeholderUl = "ULL";
    public static String placeholderLi = "LII";
    public static String placeholderOl = "OOL";
}
