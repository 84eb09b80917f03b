/*
 * Static helpers for views and graphics: unit conversion and screen metrics, colour and drawable
 * tinting, status bar styling, an initials avatar bitmap and WebView setup. The methods are
 * independent except that createInitialsBitmap uses dpToPx for its corner radius and stroke width.
 * Several branch on the API level and fall back to older calls or do nothing on older versions.
 */
package cz.alrenex.androidskeleton.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.domain.model.ArticleCategory;
import cz.alrenex.androidskeleton.ui.drawable.SimpleGradientDrawable;

import rx.functions.Action0;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class UiUtils {

    /**
     * Converts dp to pixels according to screen resolution
     *
     * @param dp what to convert
     * @return converted value
     */
    public static int dpToPx(Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // densityDpi / 160 gives the scale factor, and the product is truncated toward zero. For
        // example, 8 dp at 480 dpi gives 24 px, and 1 dp at 120 dpi gives 0.75, cut to 0.
        return (int) (dp * (displayMetrics.densityDpi / 160f));
    }

    /**
     * Returns Screen width
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        @SuppressWarnings("deprecation")
        Display display = wm.getDefaultDisplay();

        // Uses the deprecated Display.getWidth on every API level, unlike getScreenSize below.
        return display.getWidth();
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // The height is read from the platform's own dimension resource by name. 0 is returned
        // when that resource is missing or the version is below Lollipop.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Returns Screen sizes
     *
     * @param context context
     * @return integer array where 1st item is screen width, 2nd is screen height
     */
    public static int[] getScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        @SuppressWarnings("deprecation")
        Display display = wm.getDefaultDisplay();

        // From API 17 on the size comes from Display.getSize; earlier versions use the deprecated
        // getWidth and getHeight.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Point size = new Point();
            display.getSize(size);
            return new int[]{size.x, size.y};
        }

        return new int[]{display.getWidth(), display.getHeight()};
    }

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static int getAccentColor(Context context) {
        return ContextCompat.getColor(context, R.color.color_accent);
    }

    public static boolean isTablet(Context context) {
        return context.getResources().getBoolean(R.bool.tablet);
    }

    public static void hideKeyboard(View view) {
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * shape selects the background: 0 is a filled oval, 1 fills the whole square, and 2 is a
     * rounded square with 8 dp corners and a 1 dp white outline. Any other value leaves the new
     * ARGB_8888 bitmap transparent behind the text. label must be non-null.
     */
    public static Bitmap createInitialsBitmap(Context context, String label, int color, int size, int fontSize, int fontColor, int shape) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        // background
        if (shape == 1) {
            canvas.drawColor(color);
        } else if (shape == 0) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(color);
            RectF rectF = new RectF(0, 0, size, size);
            canvas.drawOval(rectF, paint);
        } else if (shape == 2) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(color);
            RectF rectF = new RectF(0, 0, size, size);
            float radius = dpToPx(context, 8);
            canvas.drawRoundRect(rectF, radius, radius, paint);
            //white stroke
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(dpToPx(context, 1));
            canvas.drawRoundRect(rectF, radius, radius, paint);
        }

        // label
        String text = label.toUpperCase();
        Rect rect = new Rect(0, 0, size, size);
        Paint anotherPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        anotherPaint.setTextAlign(Paint.Align.CENTER);
        anotherPaint.setColor(fontColor);
        anotherPaint.setTypeface(TypefaceUtils.load(context.getAssets(), "fonts/Roboto-Bold.ttf"));
        anotherPaint.setTextSize(fontSize);
        // getTextBounds overwrites rect with the text's own bounds, so rect.height() below is the
        // text height, not size.
        anotherPaint.getTextBounds(text, 0, text.length(), rect);
        // x is the centre because of Align.CENTER. y is the baseline, set to (text height + size)
        // / 2 with integer division. For example, size 96 and text height 31 give 63, which puts
        // the text's middle near the bitmap's middle.
        canvas.drawText(text, bitmap.getWidth() / 2, (rect.height() + bitmap.getHeight()) / 2, anotherPaint);

        return bitmap;
    }

    public static SimpleGradientDrawable createCategoryGradient(ArticleCategory category) {
        // Both colours go through Color.parseColor, which throws IllegalArgumentException for a
        // string it cannot parse.
        return new SimpleGradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.parseColor(category.getGradientStartColor()),
            Color.parseColor(category.getGradientEndColor())});
    }

    public static void setDrawableColor(Drawable drawable, int color) {
        // Only these three drawable types are recoloured; any other type, and null, is left
        // unchanged without error.
        if (drawable instanceof ShapeDrawable) {
            ((ShapeDrawable) drawable).getPaint().setColor(color);
        } else if (drawable instanceof GradientDrawable) {
            ((GradientDrawable) drawable).setColor(color);
        } else if (drawable instanceof ColorDrawable) {
            ((ColorDrawable) drawable).setColor(color);
        }
    }

    public static float[] toHsv(int color) {
        float[] hsv = new float[3];
        // The array holds hue in degrees below 360, then saturation and value from 0 to 1.
        Color.colorToHSV(color, hsv);
        return hsv;
    }

    public static void setStatusBarColor(Window window, int color) {
        boolean isLollipopOrNewer = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        // Below Lollipop the call is skipped and the status bar keeps its colour.
        if (isLollipopOrNewer) {
            window.setStatusBarColor(color);
        }
    }

    public static int getOrientation(Application application) {
        return application.getResources().getConfiguration().orientation;
    }

    public static int getActionBarHeight(Context context) {
        TypedValue tv = new TypedValue();
        // When the theme does not resolve actionBarSize, 0 is returned. Otherwise the theme's
        // dimension is converted to pixels for the current display metrics.
        if (context.getTheme().resolveAttribute(R.attr.actionBarSize, tv, true)) {
            return TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
        }
        return 0;
    }

    public static void setEmptyFeedTint(int color, ImageView img) {
        // mutate() gives this drawable its own state before wrapping, so the tint does not spread
        // to other users of the same resource.
        Drawable wrapDrawable = DrawableCompat.wrap(ContextCompat.getDrawable(img.getContext(), R.drawable.img_empty_feed).mutate());
        DrawableCompat.setTint(wrapDrawable, color);
        img.setImageDrawable(wrapDrawable);
    }

    public static void configureWebView(WebView webView, ImageView placeholder, int bgColor, Action0 onTap) {

        webView.setBackgroundColor(bgColor);
        webView.setWebChromeClient(new WebChromeClient());


        WebViewClient client = new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The placeholder stays until the first onPageFinished, and nothing here shows it
                // again.
                placeholder.setVisibility(View.GONE);
            }
        };


        webView.setWebViewClient(client);
        // Pinch zoom is enabled while the on-screen zoom buttons are hidden.
        webView
            .getSettings().setBuiltInZoomControls(true);
        webView

            .getSettings().setDisplayZoomControls(false);
        webView

            .getSettings().setSupportZoom(true);
        // These two settings give pages loaded from file URLs no cross-file or cross-origin
        // access; general file access is set separately below.
        webView

            .getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView

            .getSettings().setAllowFileAccessFromFileURLs(false);
        webView

            .getSettings().setLoadWithOverviewMode(true);
        webView

            .getSettings().setJavaScriptEnabled(true);

        webView.getSettings().setUseWideViewPort(true);

        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setAllowFileAccess(true);

        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);

        // The WebView is drawn on a software layer rather than with hardware acceleration.
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);


        // With a null onTap no touch listener is installed and the WebView handles touches alone.
        if (onTap != null) {
            webView.setOnTouchListener(new View.OnTouchListener() {
                public GestureDetector gestureDetector = new GestureDetector(webView.getContext(), new GestureDetector.SimpleOnGestureListener() {

                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        onTap.call();
                        return super.onSingleTapConfirmed(e);
                    }
                });

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // When the detector reports an event as handled, returning true keeps it from
                    // the WebView's own touch handling. onSingleTapConfirmed fires only once a
                    // double tap is ruled out, so onTap runs after that short wait.
                    return gestureDetector.onTouchEvent(event);
                }
            });
        }
    }
}
