/*
 * Describes one tip anchored to a view, where a key chooses, through loadTipConfig, the text,
 * title, offset, button and color resources. Both constructors store the key and target and then
 * call loadTipConfig. An unknown key therefore makes construction fail with
 * IllegalArgumentException, and a null key throws NullPointerException from the string switch.
 */
package cz.alrenex.androidskeleton.ui.view.tips;

import android.view.View;

import com.tapmedia.tapito.R;

public class TipTargetView {
    public String key;
    public View target;
    /**
     * Holds resource ids, not pixel values, and each key maps to its own dimension resource.
     */
    public int offsetRes;
    public int textRes;
    public int titleRes;
    /**
     * Stays 0 when the two-argument constructor is used.
     */
    public int radius;
    /**
     * These button and color defaults are assigned before the constructor body runs, so
     * loadTipConfig can overwrite them; only the lockscreen key does.
     */
    public int negativeButtonRes = R.string.tip_btn_change;
    public int positiveButtonRes = R.string.tip_btn_confirm;
    public int colorRes = R.color.color_accent;

    public TipTargetView(String key, View target) {
        this.key = key;
        this.target = target;
        loadTipConfig(key);
    }

    public TipTargetView(String key, View target, int radius) {
        this.key = key;
        this.target = target;
        this.radius = radius;
        loadTipConfig(key);
    }

    /**
     * When called again on an existing instance, it keeps any earlier lockscreen button and color
     * values, because the other keys never reset them.
     */
    public final void loadTipConfig(String key) {
        switch (key) {
            case "feed": {
                textRes = R.string.tip_feed_text;
                titleRes = R.string.tip_feed_title;
                offsetRes = R.dimen.tip_feed_offset;
                break;
            }
            case "source_follow": {
                textRes = R.string.tip_source_follow_text;
                titleRes = R.string.tip_source_follow_title;
                offsetRes = R.dimen.tip_source_follow_offset;
                break;
            }
            case "subcategory_follow": {
                textRes = R.string.tip_subcat_follow_text;
                titleRes = R.string.tip_subcat_follow_title;
                offsetRes = R.dimen.tip_subcategory_follow_offset;
                break;
            }
            case "category_tap": {
                textRes = R.string.tip_category_tap_text;
                titleRes = R.string.tip_category_tap_title;
                offsetRes = R.dimen.tip_category_tap_offset;
                break;
            }
            case "category_pin": {
                textRes = R.string.tip_category_pin_text;
                titleRes = R.string.tip_category_pin_title;
                offsetRes = R.dimen.tip_category_pin_offset;
                break;
            }
            // The lockscreen tip replaces both button labels and the accent color with its own
            // resources.
            case "lockscreen": {
                textRes = R.string.tip_lock_text;
                titleRes = R.string.tip_lock_title;
                offsetRes = R.dimen.tip_lockscreen_offset;
                negativeButtonRes = R.string.tip_lock_btn_no;
                positiveButtonRes = R.string.tip_lock_btn_yes;
                colorRes = R.color.tip_btn_disable_lockscreen;
                break;
            }
            case "tap_view": {
                textRes = R.string.tip_tapview_text;
                titleRes = R.string.tip_tapview_title;
                offsetRes = R.dimen.tip_tap_view_offset;
                break;
            }
            case "article_save": {
                textRes = R.string.tip_article_text;
                titleRes = R.string.tip_article_title;
                offsetRes = R.dimen.tip_article_save_offset;
                break;
            }
            case "edit_user_category": {
                textRes = R.string.tip_edit_user_cat_text;
                titleRes = R.string.tip_edit_user_cat_title;
                offsetRes = R.dimen.tip_edit_user_category_offset;
                break;
            }
            // Keys are matched exactly and are case-sensitive.
            default: {
                throw new IllegalArgumentException("Unknown tip key");
            }
        }
    }
}
