/*
 * Fragment showing the form for adding a custom source, driven by AddSourcePresenter through
 * Nucleus. Views are injected by the generated binder, which also attaches the category and save
 * click handlers; the save flow runs there against the presenter. Choosing a category opens
 * SourceCategoriesFragment with this fragment as its target. onCategorySelected then stores the
 * choice on the presenter and asks the presenter to show it. The view-interface methods let the
 * presenter clear field errors and toggle the saving dialog.
 */
package cz.alrenex.androidskeleton.ui.fragment;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import cz.alrenex.androidskeleton.tracking.GoogleAnalyticsHelper;
import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.domain.model.ArticleCategory;
import cz.alrenex.androidskeleton.mvp.presenter.AddSourcePresenter;
import cz.alrenex.androidskeleton.mvp.view.IAddSourceView;
import cz.alrenex.androidskeleton.tracking.FirebaseAnalyticsHelper;
import cz.alrenex.androidskeleton.ui.fragment.base.BaseNucleusFragment;
import cz.alrenex.androidskeleton.ui.fragment.dialog.ExistingSourceDialogFragment;

import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * Add user's custom Source.
 */
@RequiresPresenter(AddSourcePresenter.class)
public class AddSourceFragment extends BaseNucleusFragment<AddSourcePresenter> implements IAddSourceView,
        SourceCategoriesFragment.OnCategorySelectedListener {

    @Bind(R.id.input_layout_category)
    public TextInputLayout mTextInputCategory;

    @Bind(R.id.input_layout_name)
    public TextInputLayout mTextInputName;

    @Bind(R.id.input_layout_uri)
    public TextInputLayout mTextInputUrl;

    @Bind(R.id.edit_url)
    public EditText mEditUrl;

    @Bind(R.id.edit_name)
    public EditText mEditName;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_add_source;
    }

    @Override
    public CharSequence getTitleText() {
        return getString(R.string.add_source_title);
    }

    @Override
    public void configureActionBar(ActionBar actionBar) {
        setupActionBar();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GoogleAnalyticsHelper.sendScreen("Vytvoreni vlastniho zdroje");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The URL field is prefilled only on first creation, with the cursor placed at its end.
        // After a restore, the restored state supplies the text instead.
        if (savedInstanceState == null) {
            mEditUrl.setText(getText(R.string.http_prefix));
            mEditUrl.setSelection(mEditUrl.getText().length());
        }
    }

    public void showExistingSourceDialog(List<ArticleCategory> categoryList) {
        String existingInCategoriesMessage = null;

        // A null list gives a null message to the dialog. Otherwise the message is the plural
        // label chosen by the list size, a space, and the categories joined by ", " using their
        // string form. For example, two categories A and B give the plural form for 2 followed by
        // "A, B".
        if (categoryList != null) {
            existingInCategoriesMessage = getResources().getQuantityString(R.plurals.in_categories, categoryList.size()) + " "
                    + TextUtils.join(", ", categoryList);
        }

        ExistingSourceDialogFragment existingSourceDialogFragment =
                ExistingSourceDialogFragment.newInstance(existingInCategoriesMessage);
        // The dialog is shown through the child fragment manager under the dialog's own tag.
        existingSourceDialogFragment.show(getChildFragmentManager(), ExistingSourceDialogFragment.TAG);
    }

    @Override
    public FirebaseAnalyticsHelper.ScreenName getScreenName() {
        return FirebaseAnalyticsHelper.ScreenName.ADD_SOURCE;
    }

    @Override
    public void clearFormErrors() {
        // remove all error messages
        mTextInputCategory.setError(null);
        mTextInputName.setError(null);
        mTextInputUrl.setError(null);
    }

    /**
     * true shows the progress dialog with the saving text. false hides it.
     */
    @Override
    public void setProgressVisible(boolean show) {
        if (show) {
            showProgressDialog(R.string.add_source_saving);
        } else {
            // Hiding goes through the delegate, while showing uses this fragment's
            // showProgressDialog with the saving text.
            delegate.hideProgressDialog();
        }
    }

    @OnClick(R.id.edit_category)
    public void onCategoryClicked() {
        Fragment fragment = new SourceCategoriesFragment();
        // Request code 0. The target reference lets SourceCategoriesFragment reach this fragment,
        // which implements OnCategorySelectedListener.
        fragment.setTargetFragment(this, 0);
        getBaseActivity().replaceFragment(fragment);
    }

    @Override
    public void onCategorySelected(ArticleCategory category) {
        AddSourcePresenter presenter = getPresenter();
        // The selection is kept on the presenter; the save handler checks it for null before
        // sending anything.
        presenter.category = category;
        presenter.showSelectedCategory();
    }
}
