/*
 * Enumerates the tip kinds with lowercase labels and converts sets of tips to and from those
 * labels. It also gives a default set and each tip's text resource.
 */
package cz.alrenex.androidskeleton.utils;

import android.support.annotation.StringRes;

import com.tapmedia.tapito.R;

import java.util.HashSet;
import java.util.Set;

public enum Tip {
    NOTIFICATIONS("notifications"),
    SIGNUP("signup"),
    RATE("rate"),
    LOCKSCREEN("lockscreen"),
    INFO("info"),
    WIDGET("widget");

    public String label;

    Tip(String label) {
        this.label = label;
    }

    /**
     * Each string must match one of the six labels exactly. Any other value, including a different
     * case, throws a RuntimeException and no set is returned. An empty input gives an empty set,
     * and duplicates collapse.
     */
    public static Set<Tip> fromStrings(Set<String> strings) {
        Set<Tip> tips = new HashSet<>();

        for (String str : strings) {
            Tip tip;
            switch (str) {
                case "notifications":
                    tip = NOTIFICATIONS;
                    break;
                case "signup":
                    tip = SIGNUP;
                    break;
                case "rate":
                    tip = RATE;
                    break;
                case "lockscreen":
                    tip = LOCKSCREEN;
                    break;
                case "info":
                    tip = INFO;
                    break;
                case "widget":
                    tip = WIDGET;
                    break;
                default:
                    throw new RuntimeException("Can't create tip for " + str);
            }
            tips.add(tip);
        }
        return tips;
    }

    public static Set<String> toStrings(Set<Tip> tips) {
        Set<String> strings = new HashSet<>();
        for (Tip tip : tips) {
            strings.add(tip.label);
        }
        return strings;
    }

    /**
     * RATE and INFO are left out, so the default set holds four tips.
     */
    public static Set<Tip> defaultTips() {
        Set<Tip> tips = new HashSet<>();
        tips.add(NOTIFICATIONS);
        tips.add(SIGNUP);
        tips.add(LOCKSCREEN);
        tips.add(WIDGET);
        return tips;
    }

    @StringRes
    public int getTextResId() {
        // RATE has no case here and reaches the default branch, so calling this on RATE throws;
        // only the other five have text.
        switch (this) {
            case NOTIFICATIONS:
                return R.string.tip_notifications_text;
            case SIGNUP:
                return R.string.tip_signup_text;
            case LOCKSCREEN:
                return R.string.tip_lockscreen_text;
            case INFO:
                return R.string.tip_info_text;
            case WIDGET:
                return R.string.tip_widget_text;
            default:
                throw new RuntimeException("Invalid tip type");
        }
    }

    @Override
    public String toString() {
        // Returning the label makes string concatenation and toString give the lowercase form, for
        // example "widget", not the constant name.
        return label;
    }
}
