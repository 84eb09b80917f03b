/*
 * Connects a TipViewHolder to its layout through Butter Knife. bind looks up each of the eight tip
 * views by resource id in the source view and stores it in the holder's public field of the same
 * role, and unbind clears those fields again. Binding has to happen before the holder reads any of
 * these fields, which TipViewHolder does from its constructor via ButterKnife.bind.
 */
package cz.alrenex.androidskeleton.ui.holder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tapmedia.tapito.R;

/**
 * Tip view holder view binder.
 *
 * @param <T> tip view holder type
 */
public class TipViewHolder$$ViewBinder<T extends TipViewHolder> implements ButterKnife.ViewBinder<T> {

    /**
     * Every lookup is required. If an id is missing from the layout, the finder fails with the
     * quoted field description, and castView does the same when the view is not of the field's
     * type. A layout change therefore shows up here at bind time instead of as a null later.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mImgTipBg = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.img_tip_bg, "field \'mImgTipBg\'"), R.id.img_tip_bg, "field \'mImgTipBg\'");
        target.mImgTip = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.img_tip, "field \'mImgTip\'"), R.id.img_tip, "field \'mImgTip\'");
        target.mTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.txt_tip_title, "field \'mTitle\'"), R.id.txt_tip_title, "field \'mTitle\'");
        target.mText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.txt_tip_text, "field \'mText\'"), R.id.txt_tip_text, "field \'mText\'");
        target.mTextSecondary = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.txt_tip_secondary_text, "field \'mTextSecondary\'"), R.id.txt_tip_secondary_text, "field \'mTextSecondary\'");
        target.mBtnNegative = (Button) finder.castView((View) finder.findRequiredView(source, R.id.btn_tip_negative, "field \'mBtnNegative\'"), R.id.btn_tip_negative, "field \'mBtnNegative\'");
        target.mBtnPositive = (Button) finder.castView((View) finder.findRequiredView(source, R.id.btn_tip_positive, "field \'mBtnPositive\'"), R.id.btn_tip_positive, "field \'mBtnPositive\'");
        target.mBtnClose = (ImageButton) finder.castView((View) finder.findRequiredView(source, R.id.btn_tip_close, "field \'mBtnClose\'"), R.id.btn_tip_close, "field \'mBtnClose\'");
    }

    /**
     * Nulls exactly the fields assigned in bind so the holder stops referencing the views; keep
     * both lists in step.
     */
    @Override
    public void unbind(T target) {
        target.mImgTipBg = null;
        target.mImgTip = null;
        target.mTitle = null;
        target.mText = null;
        target.mTextSecondary = null;
        target.mBtnNegative = null;
        target.mBtnPositive = null;
        target.mBtnClose = null;
    }
}
