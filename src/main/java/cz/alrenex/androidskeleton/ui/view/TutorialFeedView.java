/*
 * A tutorial overlay that, when built, inflates its layout, binds its children, tints the status
 * bar and rewrites two text views with inline icons and bold words. The two buttons restore the
 * status bar colour saved during setup, log an analytics event and then pass the choice to an
 * optional Listener set through setListener. Setup casts the Context to Activity and reads the
 * height of the Activity's toolbar view, so the view must be hosted by an Activity that has one.
 */
package cz.alrenex.androidskeleton.ui.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jakewharton.rxbinding.view.RxView;
import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.tracking.GoogleAnalyticsHelper;
import cz.alrenex.androidskeleton.ui.view.accessories.AdjustedImageSpan;
import cz.alrenex.androidskeleton.utils.UiUtils;

import uk.co.chrisjenx.calligraphy.CalligraphyTypefaceSpan;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class TutorialFeedView extends FrameLayout {

    /**
     * This is the colour read before tinting. It stays 0 below Lollipop, so on those versions both
     * buttons pass 0 to UiUtils.setStatusBarColor.
     */
    public int originalStatusBarColor;

    @Bind(R.id.top_shadow)
    public View mTopShadowView;
    @Bind(R.id.txt_top)
    public TextView mTxtTop;
    @Bind(R.id.txt_middle)
    public TextView mTxtMiddle;

    public interface Listener {
        void onChangeClick();

        void onKeepClick();
    }

    /**
     * This may be null, in which case a click only restores the status bar and logs the event.
     */
    public Listener listener;

    public TutorialFeedView(Context context) {
        super(context);
        setupViews();
    }

    public TutorialFeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews();
    }

    public TutorialFeedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupViews();
    }

    /**
     * Every constructor calls this. Inflation must come before ButterKnife.bind, which looks up
     * children of this view, and both must come before the span code, which reads the text the
     * layout supplies.
     */
    public final void setupViews() {
        FrameLayout.inflate(getContext(), R.layout.view_tutorial_feed, this);
        ButterKnife.bind(this);
        // Match the shadow height to the toolbar once the layout is done
        RxView.preDraws(this, () -> true)
                .take(1)
                .subscribe(aVoid -> {
                    // This runs once, just before the first draw, when the toolbar has a measured
                    // height. Returning true from the predicate lets that draw go ahead.
                    final View toolbar = ((Activity) getContext()).findViewById(R.id.toolbar);
                    mTopShadowView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, toolbar.getHeight()));
                });

        originalStatusBarColor = 0;
        // Window.getStatusBarColor only exists from Lollipop.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            originalStatusBarColor = ((Activity) getContext()).getWindow().getStatusBarColor();
        }
        final Window window = ((Activity) getContext()).getWindow();
        UiUtils.setStatusBarColor(window, ContextCompat.getColor(getContext(), R.color.color_primary_80_alpha));

        final String icPin = getContext().getString(R.string.tutorial_ic_pin);
        final String pinned = getContext().getString(R.string.tutorial_pinned);
        // The layout text holds format placeholders for the icons and highlighted words
        String formattedTxt = String.format(mTxtTop.getText().toString(), icPin, pinned);
        SpannableString spannableStr = new SpannableString(formattedTxt);
        SpannableStringBuilder ssb = new SpannableStringBuilder(spannableStr);
        // The span covers the first occurrence of icPin in the formatted text, exactly
        // icPin.length() characters, so the drawable is drawn in place of that text. If icPin were
        // absent, indexOf would give -1 and setSpan would throw IndexOutOfBoundsException.
        final int imgPosition1 = formattedTxt.indexOf(icPin);
        ssb.setSpan(new AdjustedImageSpan(getContext(), R.drawable.ic_tutorial_pin, ImageSpan.ALIGN_BASELINE, (int) getContext().getResources().getDimension(R.dimen.tutorial_image_span_margin)), imgPosition1, imgPosition1 + icPin.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        final int pinnedStrPosition = formattedTxt.indexOf(pinned);
        // Roboto Bold is loaded from the assets and applied only to the first occurrence of the
        // pinned word.
        ssb.setSpan(new CalligraphyTypefaceSpan(TypefaceUtils.load(getContext().getAssets(), "fonts/Roboto-Bold.ttf")), pinnedStrPosition, pinnedStrPosition + pinned.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTxtTop.setText(ssb);

        final String icSource = getContext().getString(R.string.tutorial_ic_source);
        final String sources = getContext().getString(R.string.tutorial_sources);
        final String icBurger = getContext().getString(R.string.tutorial_ic_burger);
        final String mainMenu = getContext().getString(R.string.tutorial_main_menu);
        // The layout text needs four placeholders, filled in this order: source icon, sources
        // word, burger icon, main menu word.
        String formattedTxtMiddle = String.format(mTxtMiddle.getText().toString(), icSource, sources, icBurger, mainMenu);
        SpannableString spannableStrMiddle = new SpannableString(formattedTxtMiddle);
        SpannableStringBuilder ssbMiddle = new SpannableStringBuilder(spannableStrMiddle);
        // Spans do not change the characters, so searching ssbMiddle's text is the same as
        // searching formattedTxtMiddle.
        int imgPositionMiddle1 = ssbMiddle.toString().indexOf(icSource);
        ssbMiddle.setSpan(new AdjustedImageSpan(getContext(), R.drawable.ic_tutorial_source, ImageSpan.ALIGN_BASELINE, (int) getContext().getResources().getDimension(R.dimen.tutorial_image_span_margin)), imgPositionMiddle1, imgPositionMiddle1 + icSource.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        final int sourcesStrPosition = ssbMiddle.toString().indexOf(sources);
        ssbMiddle.setSpan(new CalligraphyTypefaceSpan(TypefaceUtils.load(getContext().getAssets(), "fonts/Roboto-Bold.ttf")), sourcesStrPosition, sourcesStrPosition + sources.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        final int imgPositionMiddle2 = ssbMiddle.toString().indexOf(icBurger);
        ssbMiddle.setSpan(new AdjustedImageSpan(getContext(), R.drawable.ic_tutorial_burger, ImageSpan.ALIGN_BASELINE, (int) getContext().getResources().getDimension(R.dimen.tutorial_image_span_margin)), imgPositionMiddle2, imgPositionMiddle2 + icBurger.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        final int mainMenuStrPosition = ssbMiddle.toString().indexOf(mainMenu);
        ssbMiddle.setSpan(new CalligraphyTypefaceSpan(TypefaceUtils.load(getContext().getAssets(), "fonts/Roboto-Bold.ttf")), mainMenuStrPosition, mainMenuStrPosition + mainMenu.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTxtMiddle.setText(ssbMiddle);
    }

    @OnClick(R.id.btn_change)
    public void onChangeClick() {
        // The event is logged and the colour restored before the listener runs, so the listener
        // already sees the original status bar.
        GoogleAnalyticsHelper.sendEvent("General", "Tutorial - zmenit kategorie");
        UiUtils.setStatusBarColor(((Activity) getContext()).getWindow(), originalStatusBarColor);
        // The local copy makes the null check and the call use the same reference.
        Listener listener = this.listener;
        if (listener != null) {
            listener.onChangeClick();
        }
    }

    @OnClick(R.id.btn_keep)
    public void onKeepClick() {
        GoogleAnalyticsHelper.sendEvent("General", "Tutorial - zachovat kategorie");
        UiUtils.setStatusBarColor(((Activity) getContext()).getWindow(), originalStatusBarColor);
        Listener listener = this.listener;
        if (listener != null) {
            listener.onKeepClick();
        }
    }

    /**
     * A later call replaces the previous listener, and null turns forwarding off.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
