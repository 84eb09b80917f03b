/*
 * Shows feed categories as swipeable tabs and recolours the app bar and status bar with each
 * category's gradient as pages change. The presenter pushes categories in through showCategories2,
 * which swaps in a fresh pager adapter, wires up the tab clicks and then calls onPageSelected by
 * hand so the colours match the current page. A first-run tutorial overlay keeps the toolbar from
 * scrolling until hideTutorial records it in shared preferences, and tips go into one shared
 * dialog only after that overlay is gone. startColor and endColor keep the last applied gradient
 * between page changes, so the next change can animate from it.
 */
package cz.alrenex.androidskeleton.ui.fragment.feed;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.Bind;

import com.jakewharton.rxbinding.view.RxView;
import cz.alrenex.androidskeleton.tracking.GoogleAnalyticsHelper;
import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.domain.model.FeedCategory;
import cz.alrenex.androidskeleton.mvp.presenter.FeedSelectionPresenter;
import cz.alrenex.androidskeleton.mvp.view.IFeedSelectionView;
import cz.alrenex.androidskeleton.mvp.view.IMainView;
import cz.alrenex.androidskeleton.tracking.FirebaseAnalyticsHelper;
import cz.alrenex.androidskeleton.ui.activity.base.BaseFragmentActivity;
import cz.alrenex.androidskeleton.ui.activity.base.NoToolbarBaseFragmentActivity;
import cz.alrenex.androidskeleton.ui.adapter.FeedCategoriesAdapter;
import cz.alrenex.androidskeleton.ui.drawable.SimpleGradientDrawable;
import cz.alrenex.androidskeleton.ui.fragment.SearchFragment;
import cz.alrenex.androidskeleton.ui.fragment.base.BaseNucleusFragment;
import cz.alrenex.androidskeleton.ui.fragment.dialog.TipsDialogFragment;
import cz.alrenex.androidskeleton.ui.view.TutorialFeedView;
import cz.alrenex.androidskeleton.ui.view.tips.TipTargetView;

import java.util.List;

import nucleus.factory.RequiresPresenter;

import rx.Subscription;

/**
 * Fragment that holds feed categories viewpager
 */
@RequiresPresenter(FeedSelectionPresenter.class)
public class FeedSelectionFragment extends BaseNucleusFragment<FeedSelectionPresenter> implements ViewPager.OnPageChangeListener, IFeedSelectionView,
    TipsDialogFragment.OnTipsConfirmListener, TipsDialogFragment.OnTipsEditListener {

  /**
   * Also used as the tag when the tips dialog is shown.
   */
  public static final String TAG = FeedSelectionFragment.class.getName();
  @Bind(R.id.view_pager) public ViewPager mViewPager;
  @Bind(R.id.tab_layout) public TabLayout mTabLayout;
  @Bind(R.id.app_bar) public AppBarLayout mAppBarLayout;
  @Bind(R.id.toolbar) public Toolbar mToolbar;
  @Bind(android.R.id.progress) public View mProgress;
  @Bind(R.id.coordinator_layout) public CoordinatorLayout mContent;
  @Bind(R.id.tutorial_feed) public TutorialFeedView mTutorial;

  /**
   * Replaced on every showCategories2 call; the previous instance is kept only long enough to
   * remove its fragments.
   */
  public FeedCategoriesAdapter categoriesAdapter;
  /**
   * -1 means no gradient has been applied yet, so onPageSelected sets the colours directly instead
   * of animating from them.
   */
  public int startColor = -1;
  public int endColor = -1;
  /**
   * Created with the fragment itself as listener, so onTipConfirm and onTipEdit receive its
   * callbacks; tips pile up in this one instance across showTip calls.
   */
  public TipsDialogFragment tipsDialog = TipsDialogFragment.newInstance(this);
  /**
   * Set by showTip and cleared when the view is destroyed before the tip is shown. While it is
   * non-null, later showTip calls do not subscribe again.
   */
  public Subscription subscription;
  /**
   * The tip waiting to be shown; it is kept across view recreation so onViewCreated can request it
   * again.
   */
  private String pendingTip;

  /**
   * @return the resource layout id of the fragment
   */
  @Override
  public int getLayoutId() {
    return R.layout.fragment_feed_selection;
  }

  @Override
  public String getTitleText() {
    return null;
  }

  @Override
  public boolean usesStatusBarColor() {
    return false;
  }

  @Override
  public FirebaseAnalyticsHelper.ScreenName getScreenName() {
    return FirebaseAnalyticsHelper.ScreenName.DONT_TRACK;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    GoogleAnalyticsHelper.sendScreen("In-app stream");
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
    super.onCreateOptionsMenu(menu, menuInflater);
    menuInflater.inflate(R.menu.fragment_feed_selection, menu);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    String message = "onViewCreated() called with: " + "view = [" + view + "], savedInstanceState = [" + savedInstanceState + "]";
    // The fragment is its own page listener; onPageSelected drives analytics and colours.
    mViewPager.addOnPageChangeListener(this);
    // The tutorial covers the feed until one of its buttons is pressed once.
    if (getPresenter().spInteractor.preferences.getBoolean("show_feed_tutorial", true)) {
      FeedTutorialListener tutorialListener = new FeedTutorialListener();
      tutorialListener.fragment = this;
      mTutorial.setListener(tutorialListener);
      mTutorial.setVisibility(View.VISIBLE);
      // Toolbar and tabs stay pinned while the overlay is visible; hideTutorial turns scrolling
      // back on.
      setScrollingEnabled(false);
    }
    // The runnable runs in a later main-thread message, after the current layout pass, not inside
    // onViewCreated itself.
    new Handler().post(() -> {
      // set the current item again once the pager has been laid out
      mViewPager.setCurrentItem(mViewPager.getCurrentItem());
    });
    // Retries only when onDestroyView has cleared the subscription, so a tip whose subscription is
    // still set is not requested twice.
    if (pendingTip != null && subscription == null) {
      showTip(pendingTip);
    }
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
  }

  @Override
  public void onPageSelected(int position) {
    // The page title is sent as a second screen parameter.
    GoogleAnalyticsHelper.sendScreen("In-app stream", categoriesAdapter.getPageTitle(position).toString());
    // The status bar colour can only be set from Lollipop on.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Window window = getActivity().getWindow();
      int color = categoriesAdapter.getGradientEndColor2(position);
      float[] hsv = new float[3];
      Color.colorToHSV(color, hsv);
      // Darkens the status bar against the bar's end colour: a brightness value of 1.0 becomes 0.8
      // and 0.5 becomes 0.4, while hue and saturation stay the same.
      hsv[2] *= 0.8f;
      color = Color.HSVToColor(hsv);
      window.setStatusBarColor(color);
    }
    // make sure category toolbar is visible
    mAppBarLayout.setExpanded(true, true);
    // With no categories, the gradient is left as it was.
    if (categoriesAdapter.getCount() == 0) return;
    int gradientStartColor = categoriesAdapter.getGradientStartColor2(position);
    int gradientEndColor = categoriesAdapter.getGradientEndColor2(position);
    // If either colour is still unset, there is nothing to animate from, so the new colours are
    // applied at once.
    if (startColor == -1 || endColor == -1) {
      setToolbarStartColor(gradientStartColor);
      setToolbarEndColor(gradientEndColor);
    } else {
      // ObjectAnimator finds setToolbarStartColor and setToolbarEndColor through these property
      // names, so renaming either setter breaks the animation. ArgbEvaluator blends each colour
      // channel separately instead of interpolating the packed int.
      ObjectAnimator animator = ObjectAnimator.ofInt(this, "toolbarStartColor", startColor, gradientStartColor);
      animator.setEvaluator(new ArgbEvaluator());
      ObjectAnimator animator1 = ObjectAnimator.ofInt(this, "toolbarEndColor", endColor, gradientEndColor);
      animator1.setEvaluator(new ArgbEvaluator());
      animator.start();
      animator1.start();
    }
    // Saved right after the animators start, so the next page change begins from this page's
    // target colours even if the current animation is still running.
    startColor = categoriesAdapter.getGradientStartColor2(position);
    endColor = categoriesAdapter.getGradientEndColor2(position);
  }

  @Override
  public void onPageScrollStateChanged(int state) {
  }

  public void setToolbarStartColor(int color) {
    getGradientBackground().setStartColor(color);
  }

  public void setToolbarEndColor(int color) {
    getGradientBackground().setEndColor(color);
  }

  /**
   * Returns the app bar's gradient background. It installs a left-to-right gradient with both
   * colours 0 (fully transparent) the first time, or whenever another drawable has replaced it.
   * Both colour setters go through here, so neither needs the drawable to exist beforehand.
   */
  public final SimpleGradientDrawable getGradientBackground() {
    if (!(mAppBarLayout.getBackground() instanceof SimpleGradientDrawable)) {
      SimpleGradientDrawable gradient = new SimpleGradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{0, 0});
      mAppBarLayout.setBackgroundDrawable(gradient);
    }
    return (SimpleGradientDrawable) mAppBarLayout.getBackground();
  }

  @Override
  public void showCategories2(List<FeedCategory> categories) {
    String message = "showCategories() called with: " + "categories = [" + categories + "]";
    // The old adapter's fragments are torn down only when its category list differs by equals;
    // with an equal list, the old fragments stay in the child fragment manager.
    FeedCategoriesAdapter oldAdapter = categoriesAdapter;
    categoriesAdapter = new FeedCategoriesAdapter(getChildFragmentManager(), categories);
    if (oldAdapter != null && !oldAdapter.categories.equals(categories)) {
      oldAdapter.mSavedState.clear();

      if (oldAdapter.mFragmentManager != null) {
        if (oldAdapter.mFragments != null)
        {
          // Removes every cached page fragment in one transaction and runs it at once, so the new
          // adapter cannot pick up the old fragments.
          FragmentTransaction localFragmentTransaction = oldAdapter.mFragmentManager.beginTransaction();
          for (Fragment fragment : oldAdapter.mFragments) {

            if (fragment != null)
              localFragmentTransaction.remove(fragment);
          }
          localFragmentTransaction.commit();
          oldAdapter.mFragmentManager.executePendingTransactions();
          oldAdapter.mFragments.clear();
        }
        if (oldAdapter.mSavedState != null)
          oldAdapter.mSavedState.clear();
      }
      oldAdapter.fragmentsByPosition.clear();
    }
    // Flushes any pending child transactions before the pager gets its new adapter.
    getChildFragmentManager().executePendingTransactions();

    // Setting null first detaches the old adapter and its pages before the new one is attached.
    mViewPager.setAdapter(null);
    mViewPager.setAdapter(categoriesAdapter);
    // Rebuilds the tabs from the adapter's page titles.
    mTabLayout.setupWithViewPager(mViewPager);
    // The tab views are the children of the TabLayout's first child, and each one gets its
    // listeners by index.
    for (int i = 0; i < mTabLayout.getTabCount(); i++) {
      final int finalI = i;
      ((ViewGroup) mTabLayout.getChildAt(0)).getChildAt(i).setOnClickListener(v -> {
        // Tapping the tab that is already selected scrolls that page's feed back to the top; the
        // cached fragment at that position is cast to FeedFragment.
        if (finalI == mTabLayout.getSelectedTabPosition())
          ((FeedFragment) categoriesAdapter.fragmentsByPosition.get(finalI)).scrollToTop();
      });
      ((ViewGroup) mTabLayout.getChildAt(0)).getChildAt(i).setOnLongClickListener(v -> {
        openEditCategories();
        return true;
      });
    }
    // Called directly because attaching an adapter does not report the current page through
    // onPageSelected; without this, colours and analytics would wait for the first swipe.
    onPageSelected(mViewPager.getCurrentItem());
  }

  @Override
  public void showEmptyState() {
    // Jumps to the first tab with a smooth scroll.
    mViewPager.setCurrentItem(0, true);
  }

  /**
   * The fragment's own toolbar becomes the activity's support action bar, with a white drawer icon
   * for navigation.
   */
  @Override
  public void configureActionBar(ActionBar actionBar) {
    ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);
    mToolbar.setNavigationIcon(R.drawable.ic_drawer_white);
  }

  @Override
  public void setProgressVisible(boolean visible) {
    // Progress and content are never visible together: exactly one of them shows.
    mProgress.setVisibility(visible ? View.VISIBLE : View.GONE);
    mContent.setVisibility(visible ? View.GONE : View.VISIBLE);
  }

  @Override
  public void showTips(List<String> tips) {
  }

  @Override
  public void showTip(String tip) {
    if (subscription == null) {
      pendingTip = tip;
      // Each layout pass of the fragment's view checks again, and the tip is added only once the
      // tutorial overlay is GONE; INVISIBLE does not count.
      subscription = RxView.layoutChanges(getView()).subscribe(v -> {
        if (mTutorial.getVisibility() == View.GONE) {
          // The tip points at the tab layout, which is looked up in the activity.
          tipsDialog.addTip(new TipTargetView(tip, getActivity().findViewById(R.id.tab_layout)));
          if (!tipsDialog.isShowing) {
            // Once the dialog is shown, the pending tip is cleared and layout listening stops.
            tipsDialog.show(getFragmentManager(), TAG);
            pendingTip = null;
            subscription.unsubscribe();
          }
        }
      });
    }
  }

  @Override
  public void onTipConfirm(String tipId) {
    // Only the "feed" tip sends an analytics event, but every tip id is synced with the presenter.
    if (tipId.equals("feed")) {
      GoogleAnalyticsHelper.sendEvent("General", "Tutorial - zachovat kategorie");
    }
    getPresenter().syncTipDisplay(tipId);
  }

  @Override
  public void onTipEdit(String tipId) {
    if (tipId.equals("feed")) {
      GoogleAnalyticsHelper.sendEvent("General", "Tutorial - zmenit kategorie");
    }
    //Everything the same like a dismiss
    getPresenter().syncTipDisplay(tipId);
    ((IMainView) getActivity()).showNavigation();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Every branch falls through to super, so the result is whatever the base class returns.
    switch (item.getItemId()) {
      case R.id.menu_add_category:
        ((IMainView) getActivity()).showNavigation();
        break;
      case R.id.menu_edit_tabs:
        openEditCategories();
        break;
      case R.id.menu_search:
        // Search opens in an activity without a toolbar, chosen by the fragment class name.
        Intent intent = NoToolbarBaseFragmentActivity.createIntent(getActivity(), SearchFragment.class.getName(), null);
        startActivity(intent);
        break;
    }
    return super.onOptionsItemSelected(item);
  }

  public final void openEditCategories() {
    Intent intent = BaseFragmentActivity.createIntent(getActivity(), EditFeedCategoriesFragment.class.getName(), null);
    // The same request code is matched in onActivityResult.
    startActivityForResult(intent, 566);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only a successful edit that reports "edited" as true marks the categories as changed for the
    // presenter; cancelling leaves the flag alone.
    if (requestCode == 566 && resultCode == Activity.RESULT_OK
        && data.getBooleanExtra("edited", false)) {
      getPresenter().categoriesChanged = true;
    }
  }


  @Override
  public void onDestroyView() {
    // Stops a pending tip listener so it cannot touch the destroyed view; resetting the field to
    // null lets onViewCreated request pendingTip again.
    if (subscription != null && !subscription.isUnsubscribed()) {
      subscription.unsubscribe();
      subscription = null;
    }
    super.onDestroyView();
    // Set after every view teardown, so the presenter treats the categories as changed when the
    // view comes back.
    getPresenter().categoriesChanged = true;
  }

  public final void setScrollingEnabled(boolean enabled) {
    AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) mToolbar.getLayoutParams();
    // Scroll plus enter-always lets the bar hide when scrolling up and come back on any scroll
    // down; 0 keeps it pinned.
    params.setScrollFlags(enabled ? AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS : 0);
    // The layout params are set again so the new flags take effect.
    mToolbar.setLayoutParams(params);
    params = (AppBarLayout.LayoutParams) mTabLayout.getLayoutParams();
    params.setScrollFlags(enabled ? AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS : 0);
    mTabLayout.setLayoutParams(params);
  }

  /**
   * Stores that the feed tutorial was seen, hides it and lets the toolbar scroll again.
   */
  public static void hideTutorial(FeedSelectionFragment fragment) {
    // commit writes synchronously, so the flag is stored before the overlay hides, and
    // onViewCreated will skip the tutorial from then on.
    fragment.getPresenter().spInteractor.preferences.edit().putBoolean("show_feed_tutorial", false).commit();
    fragment.mTutorial.setVisibility(View.GONE);
    fragment.setScrollingEnabled(true);
  }

}
