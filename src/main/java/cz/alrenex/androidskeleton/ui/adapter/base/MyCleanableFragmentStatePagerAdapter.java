/*
 * Pager adapter that keeps two lists indexed by page position in step: mFragments holds each
 * page's live fragment and mSavedState the state of each page that left the pager. instantiateItem
 * returns the live fragment, or builds one through getItem and seeds it with the saved state.
 * destroyItem saves the state and empties the slot. Both queue their work on one lazily opened
 * transaction, and finishUpdate commits it at once. saveState and restoreState carry both lists
 * through the host's saved state, with live fragments stored through the fragment manager under
 * "f" plus the position.
 */
package cz.alrenex.androidskeleton.ui.adapter.base;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Fragment pager that saves the state of pages leaving the pager, like FragmentStatePagerAdapter,
 * with its fragment manager, fragments and saved states open, so an owner replacing the adapter
 * can remove the old pages and drop their states.
 */
public abstract class MyCleanableFragmentStatePagerAdapter extends PagerAdapter {

    public final FragmentManager mFragmentManager;
    /**
     * Null between update passes; the first instantiate or destroy of a pass opens it.
     */
    public FragmentTransaction mCurTransaction;
    /**
     * Null where a page was never removed or was not added when it was removed.
     */
    public ArrayList<Fragment.SavedState> mSavedState = new ArrayList<>();
    /**
     * Null where a position has no live fragment. Both lists grow with null padding and shrink
     * only when restoreState clears them.
     */
    public ArrayList<Fragment> mFragments = new ArrayList<>();
    public Fragment mCurrentPrimaryItem;

    public MyCleanableFragmentStatePagerAdapter(FragmentManager fm) {
        mFragmentManager = fm;
    }

    /**
     * The fragment for the page at the position.
     */
    public abstract Fragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A page that is still live is returned as it is, without opening a transaction.
        if (mFragments.size() > position && mFragments.get(position) != null) {
            return mFragments.get(position);
        }
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        Fragment fragment = getItem(position);
        // A page that left earlier is rebuilt from the state saved in destroyItem, so the new
        // fragment starts where the old one stopped.
        if (mSavedState.size() > position && mSavedState.get(position) != null) {
            fragment.setInitialSavedState(mSavedState.get(position));
        }
        // Pads with nulls so set(position) is valid; for example, size 1 and position 3 add three
        // nulls to reach size 4.
        while (mFragments.size() <= position) {
            mFragments.add(null);
        }
        // New pages start with the menu hidden and are not user-visible until setPrimaryItem picks
        // them.
        fragment.setMenuVisibility(false);
        fragment.setUserVisibleHint(false);
        mFragments.set(position, fragment);
        // Added without a tag, so pages are found again through mFragments and not through the
        // manager.
        mCurTransaction.add(container.getId(), fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        // Same null padding as in instantiateItem, so the position has a slot for the state.
        while (mSavedState.size() <= position) {
            mSavedState.add(null);
        }
        // A fragment that is not added has no state to save, so null is stored and the page starts
        // fresh next time.
        mSavedState.set(position, fragment.isAdded() ? mFragmentManager.saveFragmentInstanceState(fragment) : null);
        // Guarded because mFragments may be shorter than the position, for example after
        // restoreState rebuilt it.
        if (mFragments.size() > position) {
            mFragments.set(position, null);
        }
        mCurTransaction.remove(fragment);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // Only a change of primary page moves the menu and user-visible flags.
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
                mCurrentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            mCurrentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (mCurTransaction != null) {
            // Commits the whole pass at once and clears the field for the next one.
            mCurTransaction.commitNowAllowingStateLoss();
            mCurTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page's view is its fragment's root view, matched by identity.
        return ((Fragment) object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        Bundle state = new Bundle();
        // All states go into one array under "states", nulls included, so each index still matches
        // its position.
        state.putParcelableArray("states", mSavedState.toArray(new Fragment.SavedState[mSavedState.size()]));
        for (int i = 0; i < mFragments.size(); i++) {
            Fragment fragment = mFragments.get(i);
            if (fragment != null && fragment.isAdded()) {
                // Only added fragments are stored, keyed "f" plus the index, for example "f2" for
                // position 2.
                mFragmentManager.putFragment(state, "f" + i, fragment);
            }
        }
        return state;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        // A null state leaves both lists as they are.
        if (state == null) {
            return;
        }
        Bundle bundle = (Bundle) state;
        // The class loader is set before any values are read, so the saved fragment states can be
        // unparcelled.
        bundle.setClassLoader(loader);
        // Both lists are cleared first, so a restore replaces the current contents rather than
        // merging with them.
        mSavedState.clear();
        mFragments.clear();
        Parcelable[] states = bundle.getParcelableArray("states");
        if (states != null) {
            for (Parcelable savedState : states) {
                mSavedState.add((Fragment.SavedState) savedState);
            }
        }
        // Walks every key; "states" does not start with "f", so only fragment entries pass this
        // test.
        for (String key : bundle.keySet()) {
            if (key.startsWith("f")) {
                // The position comes from the key, for example "f2" gives 2.
                int index = Integer.parseInt(key.substring(1));
                // Resolves the fragment the manager holds for this key; a null leaves the slot
                // empty.
                Fragment fragment = mFragmentManager.getFragment(bundle, key);
                if (fragment != null) {
                    while (mFragments.size() <= index) {
                        mFragments.add(null);
                    }
                    // Restored pages start with the menu hidden; setPrimaryItem shows it again for
                    // the current page.
                    fragment.setMenuVisibility(false);
                    mFragments.set(index, fragment);
                }
            }
        }
    }
}
