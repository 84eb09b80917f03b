/*
 * Wires the sign-up form's views into a SignUpFirstFragment and clears them again. bind looks up
 * seven required views by id in the source, casts each to its field's type and stores it on the
 * target, then sends the hide-password checkbox's check changes to the fragment's handler. unbind
 * sets the same seven fields back to null.
 */
package cz.alrenex.androidskeleton.ui.fragment.login;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.ButterKnife;

import com.tapmedia.tapito.R;

public class SignUpFirstFragment$$ViewBinder<T extends cz.alrenex.androidskeleton.ui.fragment.login.SignUpFirstFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error that quotes the description string when the id is
        // not found in the source, so every one of these ids must exist in the layout being bound.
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
        // The description names both a field and a method because this view also drives the
        // listener attached below.
        view = finder.findRequiredView(source, R.id.checkbox_hide_password, "field 'mCheckHidePassword' and method 'onHidePasswordChecked'");
        target.mCheckHidePassword = finder.castView(view, R.id.checkbox_hide_password, "field 'mCheckHidePassword'");
        ((CompoundButton) view).setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(
                            CompoundButton buttonView,
                            boolean isChecked
                    ) {
                        // castParam turns the CompoundButton the listener receives into the
                        // CheckBox the handler takes; the strings only describe the listener
                        // method and argument positions for the error raised if that cast fails.
                        target.onHidePasswordChecked(finder.castParam(buttonView, "onCheckedChanged", 0, "onHidePasswordChecked", 0));
                    }
                });
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields lets the fragment drop its references to a view tree that is being
        // torn down.
        target.mEditName = null;
        target.mEditEmail = null;
        target.mEditPassword = null;
        target.mInputName = null;
        target.mInputEmail = null;
        target.mInputPassword = null;
        target.mCheckHidePassword = null;
    }
}
