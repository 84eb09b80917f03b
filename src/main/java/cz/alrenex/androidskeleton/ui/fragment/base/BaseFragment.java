/*
 * Shared base for the app's support-library fragments. Each subclass supplies a layout id, a
 * title, its action bar setup and an analytics screen name, and this class wires them into the
 * fragment lifecycle. The constructor injects an analytics helper into the inner Injector and
 * creates a FragmentDelegate. The lifecycle callbacks then forward to that delegate for titles,
 * the action bar, progress dialogs and leak watching. Screen tracking fires from onResume and
 * setMenuVisibility, and the trackOnResume flag holds back a visibility change that arrives before
 * any activity exists until onActivityCreated.
 */
package cz.alrenex.androidskeleton.ui.fragment.base;

import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.App;
import cz.alrenex.androidskeleton.di.AppComponent;
import cz.alrenex.androidskeleton.di.DaggerAppComponent;
import cz.alrenex.androidskeleton.mvp.view.base.IBaseView;
import cz.alrenex.androidskeleton.tracking.FirebaseAnalyticsHelper;
import cz.alrenex.androidskeleton.ui.activity.base.BaseActivity;
import cz.alrenex.androidskeleton.ui.activity.base.BaseFragmentActivity;
import cz.alrenex.androidskeleton.ui.fragment.dialog.OfflineDialogFragment;
import cz.alrenex.androidskeleton.utils.UiUtils;

import javax.inject.Inject;

public abstract class BaseFragment extends Fragment implements IBaseFragment, IBaseView {

    public static String TAG = BaseFragment.class.getName();
    /**
     * Holds the injected analytics helper. It is filled during construction, so trackScreen can
     * use it at any later lifecycle step.
     */
    public Injector injector = new Injector();
    public FragmentDelegate delegate;

    /**
     * Set when the fragment becomes menu-visible while no activity exists yet. onActivityCreated
     * clears it and sends the pending screen view.
     */
    public boolean trackOnResume;

    public void showProgressDialog(int messageRes) {
        delegate.showProgressDialog(getString(messageRes));
    }

    public BaseFragment() {
        // Injection runs during construction and reads App.appInstance, so the application object
        // must already hold its component before any fragment is instantiated.
        AppComponent appComponent = App.appInstance.appComponent;
        ((DaggerAppComponent) appComponent).injectorMembersInjector1.injectMembers(injector);
        delegate = new FragmentDelegate(this);

        // Guarantees a non-null arguments Bundle, which BaseNucleusFragment passes to a
        // BaseRxPresenter on first creation.
        if (getArguments() == null) {
            setArguments(new Bundle());
        }
        // Without this, onPrepareOptionsMenu and onOptionsItemSelected would not be called for
        // this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        delegate.onCreate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding runs after inflation so that annotated view fields refer to this view. The
        // status bar tint needs API 21 or later, and subclasses can opt out by overriding
        // usesStatusBarColor.
        ButterKnife.bind(this, view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && usesStatusBarColor()) {
            getActivity().getWindow().setStatusBarColor(ContextCompat.getColor(getContext(), R.color.color_primary_dark));
        }
    }

    /**
     * Returns layout resource id.
     */
    abstract public int getLayoutId();

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        delegate.onPrepareOptionsMenu();
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home (up) is reported to onHomeSelected but not consumed: the super result is still
        // returned, so normal handling continues.
        if (item.getItemId() == android.R.id.home) {
            onHomeSelected();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        delegate.onActivityCreated();
        configureActionBar(delegate.getActionBar());

        // Applies only when a subclass overrides hasToolbarPadding to return true. The toolbar's
        // top padding is then set to the status bar height so its content starts below the status
        // bar, and the other sides are set to zero.
        if ((getActivity().findViewById(R.id.toolbar) != null) && hasToolbarPadding()) {
            Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
            int offset = UiUtils.getStatusBarHeight(toolbar.getContext());
            toolbar.setPadding(0, offset, 0, 0);
        }
        // Sends the screen view deferred by setMenuVisibility, once, now that an activity exists.
        if (trackOnResume) {
            trackOnResume = false;
            trackScreen();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        delegate.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The delegate ignores a null title, so a subclass returning null keeps the activity's
        // current title.
        if (getActivity() != null) {
            setTitle(getTitleText());
        }
        // Only a fragment whose menu is visible counts as the shown screen; hidden fragments
        // resume without tracking.
        if (isMenuVisible()) {
            trackScreen();
        }
    }

    public abstract CharSequence getTitleText();

    public abstract void configureActionBar(ActionBar actionBar);

    @Override
    public void showMessage(String message) {
        if (getView() != null) {
            Snackbar.make(getView(), message, Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    public void showMessageRes(int messageRes) {
        if (getView() != null) {
            Snackbar.make(getView(), messageRes, Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    public void showDefaultError() {
        OfflineDialogFragment defaultErrorDialog = new OfflineDialogFragment();
        defaultErrorDialog.show(getChildFragmentManager(), OfflineDialogFragment.class.getName());
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onHomeSelected() {
        //default implementation does nothing
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hideKeyboard();
    }

    /**
     * Uses the currently focused view inside this fragment to dismiss the keyboard. With no view
     * or no focused view, nothing happens.
     */
    public void hideKeyboard() {
        if (getView() != null) {
            View v = getView().findFocus();
            if (v != null) {
                UiUtils.hideKeyboard(v);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        delegate.onDestroy();
    }

    public abstract FirebaseAnalyticsHelper.ScreenName getScreenName();

    public void trackScreen() {
        // A null screen name or DONT_TRACK turns tracking off. getScreenName is called up to three
        // times, so subclasses need to return a stable value.
        if (getScreenName() != null && !getScreenName().equals(FirebaseAnalyticsHelper.ScreenName.DONT_TRACK)) {
            if (getActivity() == null) {
                new Throwable();
            }
            FragmentActivity activity;
            // A child fragment with no activity of its own falls back to its parent's activity.
            // Otherwise its own activity, possibly null, is passed on.
            if (getActivity() == null && getParentFragment() != null) {
                //if this fragment is child, send activity from parent fragment
                activity = getParentFragment().getActivity();
            } else {
                activity = getActivity();
            }
            injector.analytics.trackScreen(getScreenName(), activity);
        }
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Becoming hidden sends nothing. Becoming visible tracks at once if an activity is
        // attached, and otherwise defers to onActivityCreated.
        if (menuVisible) {
            if (getActivity() != null) {
                trackScreen();
            } else {
                trackOnResume = true; //if the activity is not yet running, send this once it is created
            }
        }
    }

    public void showSnackbar(int resId) {
        String message = getString(resId);
        showSnackbar(message);
    }

    public void showSnackbar(String text) {
        Snackbar.make(getView(), text, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Casts to BaseFragmentActivity, while the delegate's getBaseActivity casts to BaseActivity;
     * each cast requires the host to be of that type.
     */
    public BaseFragmentActivity getBaseActivity() {
        return (BaseFragmentActivity) getActivity();
    }

    public void finish() {
        FragmentDelegate delegate = this.delegate;
        // pop the back stack if it has entries, otherwise close the activity
        if (delegate.fragment.getFragmentManager().getBackStackEntryCount() > 0) {
            delegate.fragment.getFragmentManager().popBackStack();
        } else {
            delegate.getBaseActivity().finish();
        }
    }

    public void setTitle(CharSequence title) {
        delegate.setTitle2(title);
    }

    public void setupActionBar() {
        ActionBar actionBar = delegate.getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_ab_back_accent);
        }
    }

    public boolean hasToolbarPadding(){
        return false;
    }

    public boolean usesStatusBarColor() {
        return true;
    }

    public void setupToolbar(Toolbar toolBar) {
        toolBar.setNavigationIcon(R.drawable.ic_up);
        ((BaseActivity) getActivity()).setSupportActionBar(toolBar);
    }

    public Toolbar getToolbar() {
        return (Toolbar) getActivity().findViewById(R.id.toolbar);
    }

    public class Injector {
        @Inject
        public FirebaseAnalyticsHelper analytics;
    }
}
