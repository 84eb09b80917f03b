/*
 * Tells the user that a source already exists, names its categories, and on confirmation saves
 * that existing source as a favorite. The dialog must be a child of AddSourceFragment. The yes
 * handler reads the URL from the parent's edit field, shows the presenter's loading state, looks
 * the source up by URL on the io scheduler, saves it through saveSourceFavorite, and hands the
 * result to finishWithSource on the main thread.
 */
package cz.alrenex.androidskeleton.ui.fragment.dialog;

import app.util.common.LogUtils;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.domain.model.Source;
import cz.alrenex.androidskeleton.mvp.presenter.AddSourcePresenter;
import cz.alrenex.androidskeleton.mvp.view.IAddSourceView;
import cz.alrenex.androidskeleton.ui.fragment.AddSourceFragment;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ExistingSourceDialogFragment extends DialogFragment {

    public static final String TAG = ExistingSourceDialogFragment.class.getName();

    public static ExistingSourceDialogFragment newInstance(String s) {

        // The categories string is stored under "categories", the key onCreateDialog reads back to
        // fill the message.
        Bundle args = LogUtils.createStringBundle("categories", s);
        ExistingSourceDialogFragment fragment = new ExistingSourceDialogFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());

        // The categories string fills the format placeholder in the message resource.
        dialogBuilder.setMessage(String.format(
                getString(R.string.dialog_existing_source_text), getArguments().getString("categories")
        ));
        dialogBuilder.setPositiveButton(android.R.string.yes, (dialogInterface, i) -> {
            AddSourceFragment fragment = (AddSourceFragment) getParentFragment();
            AddSourcePresenter presenter = fragment.getPresenter();
            String url = fragment.mEditUrl.getText().toString();
            presenter.observeView().subscribe((Action1<IAddSourceView>) AddSourcePresenter::showLoading);
            // first() takes only the first lookup result, so later emissions from the DAO do not
            // save again; errors are only printed, and the loading state is left as it is.
            presenter.sourceDao.findByUrl(url)
                    .first()
                    .subscribeOn(Schedulers.io())
                    .flatMap(source -> presenter.saveSourceFavorite(source))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(source -> presenter.finishWithSource((Source) source), Throwable::printStackTrace);

        });
        dialogBuilder.setNegativeButton(android.R.string.no, (dialogInterface, i) -> {
        });

        return dialogBuilder.create();
    }
}
