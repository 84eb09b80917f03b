package cz.alrenex.androidskeleton.ui.fragment.helper;

import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tapmedia.tapito.R;

/**
 * Helper fragment that sets up swipe and refresh behaviour for inner
 * recycler view held in parent fragment
 */
public class SwipeRefreshHelper extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Used both for the lookup and for the add in obtainFor; the two must match for the helper to
     * be reused.
     */
    public static final String CANONICAL_NAME = SwipeRefreshHelper.class.getCanonicalName();

    @Bind(R.id.layout_swipe_refresh) public SwipeRefreshLayout mSwipeRefresh;

    public interface SwipeRefreshListener {
        void onRefreshRequested();
    }

    /**
     * Obtains helper for fragment with SwipeRefreshListener implemented
     * @param fragment <T extends Fragment & SwipeRefreshListener> T Fragment or it's descendant holding a recycler view
     * @param <T> Type of the fragment
     * @return SwipeRefreshHelper Helper object holding callback to host fragment
     */
    public static <T extends Fragment & SwipeRefreshListener> SwipeRefreshHelper
    obtainFor(T fragment) {
        FragmentManager fm = fragment.getChildFragmentManager();
        SwipeRefreshHelper helper = (SwipeRefreshHelper) fm.findFragmentByTag(CANONICAL_NAME);

        // A new helper is created only when the lookup under CANONICAL_NAME yields null.
        if (helper == null) {
            helper = new SwipeRefreshHelper();
            // add the helper without a container view and commit
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(helper, CANONICAL_NAME);
            transaction.commit();
        }

        return helper;
    }

    /**
     * Sets defaults for parent's layout
     * @param view View Root layout of the fragment using SwipeRefreshLayout
     */
    public void bindViews(View view) {
        ButterKnife.bind(this, view);

        // This fragment receives the refresh gesture and forwards it in onRefresh.
        mSwipeRefresh.setOnRefreshListener(this);
        mSwipeRefresh.setColorSchemeResources(R.color.color_accent);
        mSwipeRefresh.setEnabled(true);

    }

    /**
     * The parent fragment must implement SwipeRefreshListener, or the cast throws. The type bound
     * on obtainFor ensures this when the helper was added through it.
     */
    @Override
    public void onRefresh() {
        ((SwipeRefreshListener) getParentFragment()).onRefreshRequested();
    }

}
