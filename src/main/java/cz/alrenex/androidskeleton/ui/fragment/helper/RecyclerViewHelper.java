package cz.alrenex.androidskeleton.ui.fragment.helper;

import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import cz.alrenex.androidskeleton.ui.view.ItemClickSupport;

/**
 * Helper fragment that sets up recycler view for list style fragments
 */
public class RecyclerViewHelper extends Fragment {

    /**
     * Passed both when looking the helper up and when adding it, so both must use the same value
     * for the helper to be reused.
     */
    public static final String CANONICAL_NAME = RecyclerViewHelper.class.getCanonicalName();
    public static final String CLASS_NAME = RecyclerViewHelper.class.getName();

    @Bind(android.R.id.list) public RecyclerView mRecyclerView;
    @Bind(android.R.id.empty) public FrameLayout mEmpty;
    @Bind(android.R.id.progress) public View mProgressView;

    public PaginationHelper paginationHelper;

    public interface RecyclerViewHelperInterface {
        RecyclerView.LayoutManager getLayoutManager();
        RecyclerView.ItemDecoration getItemDecoration();
        RecyclerView.Adapter getAdapter();
    }

    /**
     * Reuses the helper found under CANONICAL_NAME and creates one only when that lookup yields
     * null. The type bound requires the parent to be both a Fragment and a
     * RecyclerViewHelperInterface.
     */
    public static <ParentFrag extends Fragment & RecyclerViewHelperInterface> RecyclerViewHelper
    obtainFor(ParentFrag fragment) {
        FragmentManager fm = fragment.getChildFragmentManager();
        // Whatever is stored under this name must be a RecyclerViewHelper, or the cast throws.
        RecyclerViewHelper helper = (RecyclerViewHelper) fm.findFragmentByTag(CANONICAL_NAME);

        if (helper == null) {
            helper = new RecyclerViewHelper();
            // add the helper without a container view, commit and execute right away
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(helper, CANONICAL_NAME);
            transaction.commit();
            fm.executePendingTransactions();
        }

        return helper;
    }

    /**
     * Call only after bindViews, because mRecyclerView stays null until the views are bound.
     */
    public void setFixedSize(boolean value) {
        mRecyclerView.setHasFixedSize(value);
    }

    public void setEmptyLayout(int emptyLayoutResId) {
        mEmpty.removeAllViews();
        LayoutInflater.from(getContext()).inflate(emptyLayoutResId, mEmpty);
    }

    /**
     * The parent fragment wins over the activity. Returns null when neither implements
     * RecyclerViewHelperInterface.
     */
    public final RecyclerViewHelperInterface findHost() {
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof RecyclerViewHelperInterface) {
            return (RecyclerViewHelperInterface) parentFragment;
        }

        FragmentActivity activity = getActivity();
        if (activity instanceof RecyclerViewHelperInterface) {
            return (RecyclerViewHelperInterface) activity;
        }

        return null;
    }

    public RecyclerView.RecycledViewPool getRecycledViewPool() {
        return mRecyclerView.getRecycledViewPool();
    }

    /**
     * Each successful call adds the item decoration and the pagination listener again, so it
     * should run once per bound view. Retries have no limit and go through the current thread's
     * looper.
     */
    public final void setupRecyclerView() {
        RecyclerViewHelperInterface helperInterface = findHost();

        if (helperInterface == null) {
            // post until the host is available
            new Handler().post(this::setupRecyclerView);
            return;
        }

        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.setLayoutManager(helperInterface.getLayoutManager());
        mRecyclerView.setAdapter(helperInterface.getAdapter());

        // Null means no decoration. The getter is called twice, so it should return the same
        // object both times.
        if (helperInterface.getItemDecoration() != null) {
            mRecyclerView.addItemDecoration(helperInterface.getItemDecoration());
        }

        // Pagination attaches only if setPaginationListener ran before this. A helper created
        // later is never added to the list.
        if (paginationHelper != null) {
            mRecyclerView.addOnScrollListener(paginationHelper);
        }
    }

    public void setRecyclerVisible(boolean visible) {
        mRecyclerView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * With hideRecycler the list takes the opposite visibility of the empty view; without it the
     * list keeps its current visibility.
     */
    public void setEmptyVisible(boolean visible, boolean hideRecycler) {
        mEmpty.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (hideRecycler) {
            mRecyclerView.setVisibility(visible ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Same rule as setEmptyVisible, applied to the progress view.
     */
    public void setProgressVisible(boolean visible, boolean hideRecycler) {
        mProgressView.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (hideRecycler) {
            mRecyclerView.setVisibility(visible ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Has no effect until setPaginationListener has created the helper. Pass true after a load
     * finishes so the next one can fire.
     */
    public void setPaginationEnabled(boolean enabled) {
        if (paginationHelper != null) {
            paginationHelper.canLoadMore = enabled;
        }
    }

    /**
     * Binds pagination listener for more content loading
     * @param listener PaginationListener Callback for loading more
     */
    public RecyclerViewHelper setPaginationListener(PaginationHelper.PaginationListener listener) {
        // Replaces any earlier helper, and canLoadMore starts as true.
        paginationHelper = new PaginationHelper(listener);
        return this;
    }

    /**
     * Binds the views and sets up the recycler view
     * @param rootView View View with recycler view
     */
    public void bindViews(View rootView) {
        // Binding must come first, because setupRecyclerView uses mRecyclerView.
        ButterKnife.bind(this, rootView);
        setupRecyclerView();
    }

    public void setOnItemClickListener(ItemClickSupport.OnItemClickListener listener) {
        ItemClickSupport.get(mRecyclerView).itemClickListener = listener;
    }

    /**
     * Scrolls to position specified, or smoothly back to the top
     * @param position int Position of item in adapter
     * @param smoothly boolean Smoothly scroll to the top instead
     */
    public void scrollToPosition(int position, boolean smoothly) {
        if (smoothly) {
            mRecyclerView.smoothScrollToPosition(0);
        } else {
            mRecyclerView.scrollToPosition(position);
        }
    }

    /**
     * Register a listener that will be notified of any changes in scroll state or position.
     * Useful for detecting when user scrolls any recycler view or it's content
     * @param listener OnScrollListener Object to receive callbacks when the RecyclerView is scrolled.
     */
    public void addScrollListener(RecyclerView.OnScrollListener listener) {
        mRecyclerView.addOnScrollListener(listener);
    }

}
