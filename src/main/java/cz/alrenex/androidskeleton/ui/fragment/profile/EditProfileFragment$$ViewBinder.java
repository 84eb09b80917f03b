/*
 * Connects the edit profile layout to its fragment. bind looks up thirteen views by id and stores
 * each in the target, casting where the field type is narrower than View. It also attaches two
 * listeners: debounced avatar clicks call onAvatarClick, and checkbox changes call
 * onHidePasswordChecked. unbind nulls the same thirteen fields so the fragment does not hold views
 * after they are destroyed.
 */
package cz.alrenex.androidskeleton.ui.fragment.profile;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tapmedia.tapito.R;

public class EditProfileFragment$$ViewBinder<T extends EditProfileFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when an id is absent from the source; the quoted description
        // only names the field or method in that error.
        view = finder.findRequiredView(source, R.id.img_avatar, "field 'mAvatar'");
        target.mAvatar = finder.castView(view, R.id.img_avatar, "field 'mAvatar'");
        // This view is both a stored field and the click target, so its lookup description names
        // both; it is kept as a plain View with no cast.
        view = finder.findRequiredView(source, R.id.clickable_avatar, "field 'mAvatarClickable' and method 'onAvatarClick'");
        target.mAvatarClickable = view;
        // Debouncing makes a burst of taps within the same frame call onAvatarClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View clicked
            ) {
                target.onAvatarClick();
            }
        });
        view = finder.findRequiredView(source, R.id.img_additional_icon, "field 'mAdditionalIcon'");
        target.mAdditionalIcon = finder.castView(view, R.id.img_additional_icon, "field 'mAdditionalIcon'");
        view = finder.findRequiredView(source, R.id.edit_name, "field 'mEditName'");
        target.mEditName = finder.castView(view, R.id.edit_name, "field 'mEditName'");
        view = finder.findRequiredView(source, R.id.edit_email, "field 'mEditEmail'");
        target.mEditEmail = finder.castView(view, R.id.edit_email, "field 'mEditEmail'");
        view = finder.findRequiredView(source, R.id.edit_password, "field 'mEditPassword'");
        target.mEditPassword = finder.castView(view, R.id.edit_password, "field 'mEditPassword'");
        view = finder.findRequiredView(source, R.id.input_layout_name, "field 'mInputName'");
        target.mInputName = finder.castView(view, R.id.input_layout_name, "field 'mInputName'");
        view = finder.findRequiredView(source, R.id.input_layout_email, "field 'mInputEmail'");
        target.mInputEmail = finder.castView(view, R.id.input_layout_email, "field 'mInputEmail'");
        view = finder.findRequiredView(source, R.id.input_layout_password, "field 'mInputPassword'");
        target.mInputPassword = finder.castView(view, R.id.input_layout_password, "field 'mInputPassword'");
        view = finder.findRequiredView(source, R.id.checkbox_hide_password, "field 'mCheckHidePassword' and method 'onHidePasswordChecked'");
        target.mCheckHidePassword = finder.castView(view, R.id.checkbox_hide_password, "field 'mCheckHidePassword'");
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(
                    CompoundButton button, boolean isChecked
            ) {
                target.onHidePasswordChecked(
                        finder.<CheckBox>castParam(button, "onCheckedChanged", 0, "onHidePasswordChecked", 0)
                );
            }
        });
        // Progress and content use framework ids from android.R rather than the app's R.
        view = finder.findRequiredView(source, android.R.id.progress, "field 'mProgress'");
        target.mProgress = view;
        view = finder.findRequiredView(source, android.R.id.content, "field 'mContent'");
        target.mContent = view;
        view = finder.findRequiredView(source, R.id.progress_avatar, "field 'mAvatarProgress'");
        target.mAvatarProgress = finder.castView(view, R.id.progress_avatar, "field 'mAvatarProgress'");
    }

    /**
     * Only fields are cleared; the click and checked listeners stay attached to their views.
     */
    @Override
    public void unbind(T target) {
        target.mAvatar = null;
        target.mAvatarClickable = null;
        target.mAdditionalIcon = null;
        target.mEditName = null;
        target.mEditEmail = null;
        target.mEditPassword = null;
        target.mInputName = null;
        target.mInputEmail = null;
        target.mInputPassword = null;
        target.mCheckHidePassword = null;
        target.mProgress = null;
        target.mContent = null;
        target.mAvatarProgress = null;
    }
}
