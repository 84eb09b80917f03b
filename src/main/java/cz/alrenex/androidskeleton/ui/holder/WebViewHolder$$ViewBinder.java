/*
 * Generated ButterKnife binder that fills each view field of a WebViewHolder from its layout and
 * clears them again. bind looks every view up by ID in source through the Finder, and unbind sets
 * the same six fields back to null.
 */
package cz.alrenex.androidskeleton.ui.holder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.tapmedia.tapito.R;

public class WebViewHolder$$ViewBinder<T extends cz.alrenex.androidskeleton.ui.holder.WebViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with the quoted field description when the ID is absent;
        // mContainer is a plain View, so it skips the castView step that the typed fields below
        // need.
        target.mContainer = (View) finder.findRequiredView(source, R.id.layout_web, "field 'mContainer'");
        target.mName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.txt_source_name, "field 'mName'"), R.id.txt_source_name, "field 'mName'");
        target.mImage = (RoundedImageView) finder.castView((View) finder.findRequiredView(source, R.id.img_web, "field 'mImage'"), R.id.img_web, "field 'mImage'");
        target.mDescription = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.txt_source_description, "field 'mDescription'"), R.id.txt_source_description, "field 'mDescription'");
        target.mCheckFollow = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.checkbox_source_follow, "field 'mCheckFollow'"), R.id.checkbox_source_follow, "field 'mCheckFollow'");
        target.mTxtTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.txt_webs_title, "field 'mTxtTitle'"), R.id.txt_webs_title, "field 'mTxtTitle'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the references lets the holder stop holding the views; each field must be bound
        // again before use.
        target.mContainer = null;
        target.mName = null;
        target.mImage = null;
        target.mDescription = null;
        target.mCheckFollow = null;
        target.mTxtTitle = null;
    }
}
