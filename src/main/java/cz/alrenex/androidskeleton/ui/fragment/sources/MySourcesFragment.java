/*
 * Shows the user's pinned sources as a list on phones or a grid on tablets, and lets the user
 * remove a source with an undo window or a confirmation dialog. The adapter, built in
 * onViewCreated, is handed to RecyclerViewHelper, which reads the layout manager, decoration and
 * adapter back through the helper interface methods. Removal works through presenter state: a
 * source and its index are first written to presenter.selectedSource and
 * presenter.selectedPosition, and only then is presenter.unpinSource called. Adapter positions are
 * one ahead of presenter.sources, so every path subtracts one before indexing the presenter list.
 */
package cz.alrenex.androidskeleton.ui.fragment.sources;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import com.tapmedia.tapito.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import cz.alrenex.androidskeleton.mvp.presenter.EditSourcePresenter;
import cz.alrenex.androidskeleton.mvp.presenter.sources.MySourcesPresenter;
import cz.alrenex.androidskeleton.mvp.view.sources.IMySourcesView;
import cz.alrenex.androidskeleton.tracking.FirebaseAnalyticsHelper;
import cz.alrenex.androidskeleton.ui.activity.base.BaseFragmentActivity;
import cz.alrenex.androidskeleton.ui.adapter.MySourcesAdapter;
import cz.alrenex.androidskeleton.ui.fragment.AddSourceFragment;
import cz.alrenex.androidskeleton.ui.fragment.EditSourceFragment;
import cz.alrenex.androidskeleton.ui.fragment.base.BaseNucleusFragment;
import cz.alrenex.androidskeleton.ui.fragment.helper.RecyclerViewHelper;
import cz.alrenex.androidskeleton.ui.view.ItemClickSupport;
import cz.alrenex.androidskeleton.ui.view.SwipeToDismissTouchHelper;
import cz.alrenex.androidskeleton.utils.UiUtils;

import java.util.concurrent.TimeUnit;

import nucleus.factory.RequiresPresenter;

import rx.Observable;

@RequiresPresenter(MySourcesPresenter.class)
public class MySourcesFragment extends BaseNucleusFragment<MySourcesPresenter> implements IMySourcesView, RecyclerViewHelper.RecyclerViewHelperInterface {

    public MySourcesAdapter adapter;
    public ItemTouchHelper itemTouchHelper;
    public RecyclerViewHelper recyclerViewHelper;
    /**
     * Undo snackbar of the most recent swipe whose unpin has not been committed yet, or null when
     * nothing is pending; the timer compares against it by identity to tell whether a newer swipe
     * has replaced it.
     */
    private Snackbar pendingSnackbar;

    @Override
    public void configureActionBar(ActionBar actionBar) {
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        // The visibility provider is asked per adapter position and answers true only for position
        // 0, so the first row is treated differently from every source row below it.
        return new HorizontalDividerItemDecoration.Builder(getActivity())
               .colorResId(R.color.black_14_alpha)
               .sizeResId(R.dimen.medium_gap)
               .visibilityProvider((position, parent) -> position == 0)
               .build();
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }


    @Override
    public CharSequence getTitleText() {
        return null;
    }

    public void openAddSource() {
        Intent intent = BaseFragmentActivity.createIntent(getActivity(), AddSourceFragment.class.getName(), null);
        // Request code 331 is the one onActivityResult checks to show the pin confirmation.
        startActivityForResult(intent, 331);
    }

    /**
     * pos is already an index into presenter.sources, not an adapter position; it travels to the
     * dialog through its arguments.
     */
    public final void showDeleteDialog(final int pos) {
        FragmentManager fm = getChildFragmentManager();
        DeleteDialogFragment dialog = DeleteDialogFragment.newInstance(pos);
        dialog.show(fm, DeleteDialogFragment.class.getName());
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_list;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the add-source screen counts; its "source_name" extra is
        // put into the success text, and the snackbar is skipped when the fragment has no view.
        if (requestCode == 331 && resultCode == Activity.RESULT_OK) {
            final String source = data.getStringExtra("source_name");
            if (getView() != null) {
                Snackbar snackbar = Snackbar
                        .make(getView(), String.format(getString(R.string.source_pin_success), source), Snackbar.LENGTH_LONG);
                snackbar.show();
            }
        }
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter gets two callbacks: one opens the add-source screen, the other opens
        // EditSourceFragment for the tapped source, with that source packed into the arguments by
        // EditSourcePresenter.createArgs.
        adapter = new MySourcesAdapter(getContext(), this::openAddSource,
                source -> {
                    startActivityForResult(BaseFragmentActivity
                               .createIntent(getActivity(), EditSourceFragment.class.getName(), EditSourcePresenter.createArgs(source)),
                                           778);
                });
        recyclerViewHelper = RecyclerViewHelper.obtainFor(this);
        recyclerViewHelper.bindViews(view);
        // Progress and empty layouts start hidden; the empty layout is swapped for the my-sources
        // variant, which holds the btn_add_source_empty button wired at the end of this method.
        recyclerViewHelper.setProgressVisible(false, true);
        recyclerViewHelper.setEmptyLayout(R.layout.view_my_sources_empty);
        recyclerViewHelper.setEmptyVisible(false, true);

        // Phones get swipe-to-remove with undo in a linear list; tablets get a grid where removal
        // goes through a long click and a confirmation dialog.
        if (!UiUtils.isTablet(getContext())) {
            SwipeToDismissTouchHelper swipeCallback = new SwipeToDismissTouchHelper(
                    position -> {
                        MySourcesPresenter presenter = getPresenter();
                        // A new swipe overwrites presenter.selectedSource, so a previous swipe
                        // whose undo snackbar is still on screen is committed first, or its unpin
                        // would be lost.
                        if (pendingSnackbar != null && pendingSnackbar.isShown()) {
                            presenter.unpinSource();
                        }
                        // Example: swiping adapter position 3 selects presenter.sources index 2
                        // and removes adapter item 2, because adapter item indexes are also
                        // shifted by one against adapter positions.
                        presenter.selectedSource = presenter.sources.get(position - 1);
                        presenter.selectedPosition = position - 1;
                        adapter.removeItem(position - 1);
                        // LENGTH_INDEFINITE keeps the snackbar up until it is dismissed; the unpin
                        // is committed by the two-second timer below, not by the snackbar's own
                        // timeout.
                        final Snackbar snackbar = Snackbar.make(getView(), R.string.my_sources_empty_messages, Snackbar.LENGTH_INDEFINITE);
                        pendingSnackbar = snackbar;
                        // Undo puts the removed source back at its old index and clears the
                        // selection, so neither the timer nor a later swipe will unpin it.
                        snackbar.setAction(getString(R.string.edit_feed_undo_btn), v -> {
                            pendingSnackbar = null;
                            if (presenter.selectedSource != null) {
                                final int pos = presenter.selectedPosition;
                                adapter.restoreItem(pos, presenter.selectedSource);
                                presenter.selectedSource = null;
                                presenter.selectedPosition = -1;
                                presenter.refreshSources();
                            }
                            snackbar.dismiss();
                        });
                        snackbar.show();
                        // Observable.timer emits on RxJava's computation scheduler by default, so
                        // the work is posted to the snackbar view to run on the main thread.
                        Observable.timer(2, TimeUnit.SECONDS)
                                .subscribe(timeout -> snackbar.getView().post(() -> {
                                    // If a newer swipe has replaced pendingSnackbar, that swipe
                                    // has already committed this one, so only the still-current
                                    // and still-shown snackbar triggers the unpin.
                                    if (snackbar == pendingSnackbar) {
                                        pendingSnackbar = null;
                                        if (snackbar.isShown()) {
                                            presenter.unpinSource();
                                        }
                                    }
                                    snackbar.dismiss();
                                }));
                        presenter.refreshSources();
                    },
                    getResources().getColor(R.color.bgr_swipe_to_dismiss),
                    R.drawable.ic_trash);
            // Only swipes toward the start edge are accepted.
            swipeCallback.swipeFlags = ItemTouchHelper.START;
            // the first item cannot be swiped away
            swipeCallback.setEnabilityProvider(position -> position > 0);
            itemTouchHelper = new ItemTouchHelper(swipeCallback);
            // On phones a second divider with side margins is added next to the one from
            // getItemDecoration.
            itemTouchHelper.attachToRecyclerView(recyclerViewHelper.mRecyclerView);
            recyclerViewHelper.mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                                                                      .colorResId(R.color.black_14_alpha)
                                                                      .marginResId(R.dimen.base_margin, R.dimen.base_margin)
                                                                      .build());
        } else {
            // Inside this branch the device is a tablet, so the grid has 5 columns in landscape
            // and 4 in portrait.
            int spanCount = UiUtils.isTablet(getContext()) ? (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 5 : 4) : 1;
            recyclerViewHelper.mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount));

            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Landscape gets 80dp side padding and portrait 30dp, with 16dp at the bottom in
                // both.
                recyclerViewHelper.mRecyclerView.setPadding(UiUtils.dpToPx(getContext(), 80), 0, UiUtils.dpToPx(getContext(), 80), UiUtils.dpToPx(getContext(), 16));
            } else {
                recyclerViewHelper.mRecyclerView.setPadding(UiUtils.dpToPx(getContext(), 30), 0, UiUtils.dpToPx(getContext(), 30), UiUtils.dpToPx(getContext(), 16));
            }

            ItemClickSupport itemClickSupport = ItemClickSupport.get(recyclerViewHelper.mRecyclerView);

            // On the grid, a long click is handled by SourceGridLongClickListener, which is given
            // this fragment.
            itemClickSupport.itemLongClickListener = new SourceGridLongClickListener(this);
        }
        // The button in the empty layout starts the same add-source flow as the adapter's add
        // action.
        view.findViewById(R.id.btn_add_source_empty).setOnClickListener(v -> openAddSource());
    }

    @Override
    public FirebaseAnalyticsHelper.ScreenName getScreenName() {
        return FirebaseAnalyticsHelper.ScreenName.MY_SOURCES;
    }

    /**
     * Long click on a grid row; adapter positions are one ahead of presenter.sources.
     */
    public void onSourceLongClick(int position) {
        showDeleteDialog(position - 1);
    }

    public static class DeleteDialogFragment extends DialogFragment {
        /**
         * Create a new instance of DeleteDialogFragment
         */
        public static DeleteDialogFragment newInstance(int pos) {
            Bundle bundle = new Bundle();
            bundle.putInt("pos", pos);

            DeleteDialogFragment fragment = new DeleteDialogFragment();
            fragment.setArguments(bundle);

            return fragment;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(R.string.my_sources_remove_source_title);
            builder.setMessage(R.string.my_sources_remove_source_message);
            // A null listener on the negative button just dismisses the dialog.
            builder.setNegativeButton(R.string.dialog_action_cancel, null);
            builder.setPositiveButton(R.string.my_sources_remove_source_btn_positive, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The cast relies on the dialog having been shown through MySourcesFragment's
                    // child fragment manager, as showDeleteDialog does.
                    final MySourcesFragment parentFragment = (MySourcesFragment) getParentFragment();
                    final MySourcesPresenter presenter;
                    presenter = parentFragment.getPresenter();
                    int position = getArguments().getInt("pos");
                    // The selection must be set before unpinSource is called, as in the swipe
                    // path; here the source stays in the adapter until refreshSources reloads it.
                    presenter.selectedSource = presenter.sources.get(position);
                    presenter.selectedPosition = position;
                    presenter.refreshSources();
                    presenter.unpinSource();
                }
            });
            return builder.create();
        }
    }
}
