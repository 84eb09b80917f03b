/*
 * Fragment surface used by FragmentDelegate, plus home and back callbacks; the support Fragment's
 * own methods supply the first two.
 */
package cz.alrenex.androidskeleton.ui.fragment.base;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

public interface IBaseFragment {

    FragmentManager getFragmentManager();

    FragmentActivity getActivity();

    void onHomeSelected();

    boolean onBackPressed();
}
