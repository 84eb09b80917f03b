/*
 * Binds one Tip to a TipViewHolder card in a RecyclerView feed. The tip's enum ordinal runs
 * through a series of parallel if-chains that pick the card background, two images, the title, the
 * button labels and the positive button's text colour. The body text comes from the tip itself.
 * Each chain throws a RuntimeException for any ordinal it has no branch for, so such a tip fails
 * the whole bind. Last, the three buttons are wired to callbacks on the holder, and each callback
 * is passed the tip bound here.
 */
package cz.alrenex.androidskeleton.domain.model.feed;

import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.ui.holder.TipViewHolder;
import cz.alrenex.androidskeleton.utils.Tip;

/**
 * Feed entry created with the TYPE_TIP view type; bindViewHolder expects the holder made for that
 * type.
 */
public class TipFeedItem extends BaseFeedItem {

    public static final String TAG = TipFeedItem.class.getName();

    /**
     * The tip this item renders; it is final, so one item always shows the same tip.
     */
    public final Tip mTip;

    public TipFeedItem(Tip tip) {
        super(TYPE_TIP);
        mTip = tip;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder) {
        // The caller must pass a TipViewHolder; any other holder type makes this cast throw
        // ClassCastException.
        TipViewHolder tipHolder = (TipViewHolder) holder;
        // Final local copy, so the click lambdas at the end capture this tip.
        final Tip tip = mTip;

        View itemView = tipHolder.itemView;

        // set layout etc depending on tip type
        // tip ordinals: 0 notifications, 1 sign up, 3 lockscreen, 4 info, 5 widget
        int type = tip.ordinal();
        // Background drawable for the whole card, chosen by ordinal; for example, ordinal 3 gives
        // bg_tip_lockscreen. Ordinal 2, or any ordinal above 5, reaches the else branch and
        // throws.
        @DrawableRes int bgRes;
        if (type == 0) {
            bgRes = R.drawable.bg_tip_notifications;
        } else if (type == 1) {
            bgRes = R.drawable.bg_tip_signup;
        } else if (type == 3) {
            bgRes = R.drawable.bg_tip_lockscreen;
        } else if (type == 5) {
            bgRes = R.drawable.bg_tip_widget;
        } else if (type == 4) {
            bgRes = R.drawable.img_info_tip_bg;
        } else {
            throw new RuntimeException("Invalid tip type");
        }
        itemView.setBackgroundResource(bgRes);

        // Decorative image drawn in the holder's mImgTipBg view, layered inside the card
        // background set above.
        ImageView bgImage = tipHolder.mImgTipBg;
        if (type == 0) {
            bgImage.setImageResource(R.drawable.img_tip_notifications_bg);
        } else if (type == 1) {
            bgImage.setImageResource(R.drawable.img_tip_signup_bg);
        } else if (type == 3) {
            bgImage.setImageResource(R.drawable.img_tip_lockscreen_bg);
        } else if (type == 5) {
            bgImage.setImageResource(R.drawable.img_tip_widget_bg);
        } else if (type == 4) {
            throw new RuntimeException("This resource isn't supported for info tip");
        } else {
            throw new RuntimeException("Invalid tip type");
        }

        // Foreground illustration; unlike the chain above, ordinal 4 has its own image here.
        ImageView mainImage = tipHolder.mImgTip;
        if (type == 0) {
            mainImage.setImageResource(R.drawable.img_tip_notifications);
        } else if (type == 1) {
            mainImage.setImageResource(R.drawable.img_tip_signup);
        } else if (type == 3) {
            mainImage.setImageResource(R.drawable.img_tip_lockscreen);
        } else if (type == 5) {
            mainImage.setImageResource(R.drawable.img_tip_widget);
        } else if (type == 4) {
            mainImage.setImageResource(R.drawable.img_info_tip_dog);
        } else {
            throw new RuntimeException("Invalid tip type");
        }

        // Title string resource; setText with an int resolves the string from the view's
        // resources.
        @StringRes int titleRes;
        if (type == 0) {
            titleRes = R.string.tip_notifications_title;
        } else if (type == 1) {
            titleRes = R.string.tip_signup_title;
        } else if (type == 3) {
            titleRes = R.string.tip_lockscreen_title;
        } else if (type == 5) {
            titleRes = R.string.tip_widget_title;
        } else if (type == 4) {
            titleRes = R.string.tip_info_title;
        } else {
            throw new RuntimeException("Invalid tip type");
        }
        tipHolder.mTitle.setText(titleRes);
        // The body text is not chosen by ordinal; it is read from the tip through getTextResId.
        tipHolder.mText.setText(tip.getTextResId());
        // The secondary line is shown only for the LOCKSCREEN tip. The else branch sets it to GONE
        // because holders are recycled: without that, a card last bound for LOCKSCREEN would keep
        // showing its secondary line.
        if (tip == Tip.LOCKSCREEN) {
            tipHolder.mTextSecondary.setVisibility(View.VISIBLE);

            @StringRes int textSecondaryRes;
            if (type == 0) {
                // there is no secondary text for notifications tip
                textSecondaryRes = -1;
            } else if (type == 1) {
                // there is no secondary text for sign up tip
                textSecondaryRes = -1;
            } else if (type == 3) {
                textSecondaryRes = R.string.tip_lockscreen_text_secondary;
            } else if (type == 4) {
                textSecondaryRes = -1;
            } else {
                throw new RuntimeException("Invalid tip type");
            }
            tipHolder.mTextSecondary.setText(textSecondaryRes);
        } else {
            tipHolder.mTextSecondary.setVisibility(View.GONE);
        }

        // Negative button label; ordinal 5 uses the same notifications label as ordinal 0.
        @StringRes int negativeRes;
        if (type == 0) {
            negativeRes = R.string.tip_notifications_button_negative;
        } else if (type == 1) {
            negativeRes = R.string.tip_signup_button_negative;
        } else if (type == 3) {
            negativeRes = R.string.tip_lockscreen_button_negative;
        } else if (type == 5) {
            negativeRes = R.string.tip_notifications_button_negative;
        } else if (type == 4) {
            throw new RuntimeException("This resource isn't supported for info tip");
        } else {
            throw new RuntimeException("Invalid tip type");
        }
        tipHolder.mBtnNegative.setText(negativeRes);

        // Positive button label; ordinal 4 has a label of its own here.
        @StringRes int positiveRes;
        if (type == 0) {
            positiveRes = R.string.tip_notifications_button_positive;
        } else if (type == 1) {
            positiveRes = R.string.tip_signup_button_positive;
        } else if (type == 3) {
            positiveRes = R.string.tip_lockscreen_button_positive;
        } else if (type == 5) {
            positiveRes = R.string.tip_notifications_button_positive;
        } else if (type == 4) {
            positiveRes = R.string.tip_info_button_positive;
        } else {
            throw new RuntimeException("Invalid tip type");
        }
        tipHolder.mBtnPositive.setText(positiveRes);

        // Colour resource for the positive button's text. ContextCompat.getColor below turns this
        // resource id into an ARGB int using the item view's context, because setTextColor takes a
        // colour value, not a resource id.
        @ColorRes int buttonTextColor;
        if (type == 0) {
            buttonTextColor = R.color.tip_notifications_button_text;
        } else if (type == 1) {
            buttonTextColor = R.color.tip_signup_button_text;
        } else if (type == 3) {
            buttonTextColor = R.color.tip_lockscreen_button_text;
        } else if (type == 5) {
            buttonTextColor = R.color.tip_widget_button_text;
        } else if (type == 4) {
            buttonTextColor = R.color.color_accent;
        } else {
            throw new RuntimeException("Invalid tip type");
        }
        tipHolder.mBtnPositive.setTextColor(ContextCompat.getColor(tipHolder.itemView.getContext(), buttonTextColor));

        // Listeners are set on every bind and replace those from the holder's previous bind, so a
        // click always reports the tip currently shown.
        tipHolder.mBtnNegative.setOnClickListener(view -> tipHolder.onNegativeClick(tip, view));
        tipHolder.mBtnPositive.setOnClickListener(view -> tipHolder.onPositiveClick(tip, view));
        tipHolder.mBtnClose.setOnClickListener(view -> tipHolder.onCloseClick(tip, view));
    }

}
