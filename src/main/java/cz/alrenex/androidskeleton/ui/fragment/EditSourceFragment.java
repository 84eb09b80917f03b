/*
 * Lets the user rename a source and change its category, reusing the add-source layout with the
 * URL field hidden. Tapping the category field opens SourceCategoriesFragment with this fragment
 * as its target, and the choice comes back through onCategorySelected into the presenter. The
 * generated binder's save handler drives setProgressVisible and clearFormErrors here while the
 * update is sent. The action_search menu item opens a confirmation dialog. Its positive button
 * calls deleteSource, which removes the source through the API, unpins it and closes the screen.
 */
package cz.alrenex.androidskeleton.ui.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import cz.alrenex.androidskeleton.tracking.GoogleAnalyticsHelper;
import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.domain.model.ArticleCategory;
import cz.alrenex.androidskeleton.domain.model.Source;
import cz.alrenex.androidskeleton.interactor.IApiInteractor;
import cz.alrenex.androidskeleton.mvp.presenter.EditSourcePresenter;
import cz.alrenex.androidskeleton.mvp.view.IEditSourceView;
import cz.alrenex.androidskeleton.tracking.FirebaseAnalyticsHelper;
import cz.alrenex.androidskeleton.ui.fragment.base.BaseNucleusFragment;

import nucleus.factory.RequiresPresenter;

import rx.Observable;
import rx.schedulers.Schedulers;

@RequiresPresenter(EditSourcePresenter.class)
public class EditSourceFragment extends BaseNucleusFragment<EditSourcePresenter> implements IEditSourceView, SourceCategoriesFragment.OnCategorySelectedListener {
	/**
	 * Filled by the generated binder and read by its save handler and by clearFormErrors; null
	 * after unbind.
	 */
	@Bind(R.id.input_layout_category) public TextInputLayout mTextInputCategory;
	@Bind(R.id.input_layout_name) public TextInputLayout mTextInputName;
	@Bind(R.id.input_layout_uri) public TextInputLayout mTextInputUrl;
	@Bind(R.id.edit_name) public EditText mEditName;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_add_source;
	}

	@Override
	public CharSequence getTitleText() {
		return getString(R.string.edit_source_title);
	}

	@Override
	public void configureActionBar(ActionBar actionBar) {
		setupActionBar();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sends a fixed screen name each time the fragment is created.
		GoogleAnalyticsHelper.sendScreen("Uprava vlastniho zdroje");
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.fragment_edit_sources, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() == R.id.action_search) {
			// Shown with the child fragment manager so that the dialog's getParentFragment returns
			// this fragment, which the delete callback casts and relies on.
			new ConfirmDialogFragment().show(getChildFragmentManager(), ConfirmDialogFragment.class.getName());
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The shared add-source layout has a URL field; it is hidden here so only name and
		// category can be edited.
		mTextInputUrl.setVisibility(View.GONE);
	}

	@Override
	public FirebaseAnalyticsHelper.ScreenName getScreenName() {
		return FirebaseAnalyticsHelper.ScreenName.EDIT_USER_SOURCE;
	}

	@OnClick(R.id.edit_category)
	public void onCategoryClicked() {
		Fragment fragment = new SourceCategoriesFragment();
		// Registers this fragment as the target so the picker can reach it when a category is
		// chosen.
		fragment.setTargetFragment(this, 0);
		getBaseActivity().showFragment(fragment);
	}

	@Override
	public void onCategorySelected(ArticleCategory category) {
		EditSourcePresenter presenter = getPresenter();
		// The save handler reads this presenter field, so a selection here is what satisfies its
		// category check; fillCategoryField then shows the choice in the form.
		presenter.articleCategory = category;
		presenter.fillCategoryField();
	}

	@Override
	public void setProgressVisible(boolean visible) {
		if(visible) {
			showProgressDialog(R.string.edit_source_saving);
		} else {
			delegate.hideProgressDialog();
		}
	}

	@Override
	public void clearFormErrors() {
		// Passing null removes the error text from each layout.
		mTextInputCategory.setError(null);
		mTextInputName.setError(null);
	}

	/**
	 * Declared public static so the framework can recreate the dialog from its class after a
	 * configuration change.
	 */
	public static class ConfirmDialogFragment extends DialogFragment {
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			builder.setTitle(R.string.edit_source_confirm_dialog_title);
			builder.setMessage(R.string.edit_source_confirm_dialog_message);
			// A null listener makes the cancel button only dismiss the dialog.
			builder.setNegativeButton(R.string.dialog_action_cancel, null);
			builder.setPositiveButton(R.string.edit_source_confirm_dialog_btn_remove, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					deleteSource((EditSourceFragment) getParentFragment());
				}
			});
			return builder.create();
		}
	}

	public static void deleteSource(EditSourceFragment target) {
		EditSourcePresenter presenter = target.getPresenter();
		IApiInteractor apiInteractor = presenter.apiInteractor;
		String sourceId = presenter.source.getId();
		// The fetch observable is built now, but through flatMap it is subscribed only after
		// removeSource emits; its result is then passed to unpinUserSource.
		Observable<Source> deleted = presenter.fetchSource(null);
		// Every step runs on the io scheduler with no switch back to the main thread, so
		// onDropView and logError are called from that background thread.
		apiInteractor.removeSource(sourceId).subscribeOn(Schedulers.io())
				.flatMap(result -> deleted).flatMap(presenter.pinner::unpinUserSource)
				.subscribe(result -> presenter.onDropView(), throwable -> presenter.logError(throwable));
		// Runs right after subscribing, so the screen closes without waiting for the removal to
		// complete.
		target.finish();
	}

}
