/*
 * Pages feed categories in a ViewPager, creating one FeedFragment per category with arguments
 * built from that category. The constructor copies the list, so later changes to the caller's list
 * do not reach the pager. instantiateItem and destroyItem keep fragmentsByPosition in step with
 * the attached pages, which lets callers reach the live IFeedView at a position. The gradient
 * color getters fall back to the primary color when a stored value can't be used.
 */
package cz.alrenex.androidskeleton.ui.adapter;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;

import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.App;
import cz.alrenex.androidskeleton.domain.model.FeedCategory;
import cz.alrenex.androidskeleton.mvp.presenter.FeedPresenterOld;
import cz.alrenex.androidskeleton.mvp.view.IFeedView;
import cz.alrenex.androidskeleton.ui.fragment.feed.FeedFragment;
import cz.alrenex.androidskeleton.ui.adapter.base.MyCleanableFragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedCategoriesAdapter extends MyCleanableFragmentStatePagerAdapter {

    public final List<FeedCategory> categories;

    /**
     * Holds a position only between its instantiateItem and destroyItem calls; a missing key means
     * no page is attached there.
     */
    public final Map<Integer, IFeedView> fragmentsByPosition;

    public FeedCategoriesAdapter(FragmentManager fragmentManager, List<FeedCategory> categories) {
        super(fragmentManager);
        this.categories = new ArrayList<>(categories);
        this.fragmentsByPosition = new HashMap<>();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categories.get(position).getName().toUpperCase();
    }

    @Override
    public int getCount() {
        return categories == null ? 0 : categories.size();
    }

    /**
     * Any exception, such as a null or malformed color string or an out-of-range position, returns
     * the app's primary color instead.
     */
    public int getGradientStartColor2(int position) {
        try {
            return Color.parseColor(categories.get(position).getGradientStartColor());
        } catch (Exception e) {
            return ContextCompat.getColor(App.appInstance, R.color.color_primary);
        }
    }

    public int getGradientEndColor2(int position) {
        try {
            return Color.parseColor(categories.get(position).getGradientEndColor());
        } catch (Exception e) {
            return ContextCompat.getColor(App.appInstance, R.color.color_primary);
        }
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new FeedFragment();
        fragment.setArguments(FeedPresenterOld.createArgs(categories.get(position)));
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Overwrites any earlier entry for this position, so the map holds the fragment most
        // recently attached there.
        fragmentsByPosition.put(position, (IFeedView) fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        String message = "destroyItem() called with: container = [" + container + "], position = [" + position + "], object = [" + object + "]";
        super.destroyItem(container, position, object);

        // Drops the entry so that callers can no longer reach a page that has been destroyed.
        fragmentsByPosition.remove(Integer.valueOf(position));
    }

}
