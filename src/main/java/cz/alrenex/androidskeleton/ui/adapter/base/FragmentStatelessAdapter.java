/*
 * Pager adapter that batches fragment changes into one transaction per update pass.
 * instantiateItem and destroyItem open that transaction on first use and queue attach, add or
 * remove on it; finishUpdate commits it and clears the field. A page is looked up by the tag from
 * getFragmentTag, so a fragment still in the manager is attached again rather than rebuilt.
 * setPrimaryItem moves the menu and user-visible flags to the current page, and instantiateItem
 * clears them on every other page.
 */
package cz.alrenex.androidskeleton.ui.adapter.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pager adapter of fragments that keeps no fragment state: a page leaving the pager is removed,
 * and a page coming back is found by its tag or created anew.
 */
public abstract class FragmentStatelessAdapter extends PagerAdapter {

    public final FragmentManager fragmentManager;
    /**
     * Null between update passes; the first instantiate or destroy of a pass opens it.
     */
    public FragmentTransaction currentTransaction;
    /**
     * The page whose menu is shown and which is marked visible to the user; setPrimaryItem updates
     * it.
     */
    public Fragment currentPrimaryItem;

    public FragmentStatelessAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public abstract Fragment createFragment(int position);

    /**
     * The fragment of a page that is not in the fragment manager yet.
     */
    public Fragment getItem(int position) {
        // createFragment is called only when the tag lookup finds nothing.
        return createFragment(position);
    }

    /**
     * Tag under which the page's fragment is added; it identifies the page's content.
     */
    public abstract String getFragmentTag(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Opened lazily so all page changes in one pass share a single transaction.
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }
        String tag = getFragmentTag(position);
        // A fragment still in the manager under this tag is attached again instead of being
        // created.
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            currentTransaction.attach(fragment);
        } else {
            fragment = getItem(position);
            // Added to the pager's own container under the tag, so a later lookup for this
            // position finds it.
            currentTransaction.add(container.getId(), fragment, tag);
        }
        // Any page other than the current primary starts with its menu hidden and marked not
        // visible to the user.
        if (fragment != currentPrimaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }
        // Removed rather than detached, so the page is rebuilt through getItem the next time it is
        // needed.
        currentTransaction.remove((Fragment) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // Flags change only when the primary page changes: the old page loses menu and visibility,
        // and the new one gains them.
        if (fragment != currentPrimaryItem) {
            if (currentPrimaryItem != null) {
                currentPrimaryItem.setMenuVisibility(false);
                currentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            currentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (currentTransaction != null) {
            // Runs the queued operations at once, even if the host's state has already been saved,
            // and then clears the field for the next pass.
            currentTransaction.commitNowAllowingStateLoss();
            currentTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page's view is its fragment's root view, so the pager matches a child view to a page
        // by identity.
        return ((Fragment) object).getView() == view;
    }
}
