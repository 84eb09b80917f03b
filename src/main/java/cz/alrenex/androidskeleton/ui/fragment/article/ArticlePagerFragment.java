/*
 * Shows a swipeable pager of article detail pages with static ad pages interleaved, driven by an
 * ArticlePagerPresenter subclass. The presenter calls showArticles with ids, ads and a position.
 * The first call builds an ArticleIdsAdapter and subscribes to page selections, which are reported
 * back to the presenter and trigger loadMore on the last page. LoadMoreArticleAdapter maps each
 * pager position to either an ad slot or an item index. On the first display a short peek
 * animation nudges the pager, and PeekAnimationListener toggles peekAnimating so that showArticles
 * skips moving the page while the peek runs.
 */
package cz.alrenex.androidskeleton.ui.fragment.article;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ProgressBar;

import butterknife.Bind;

import com.crashlytics.android.Crashlytics;
import com.jakewharton.rxbinding.support.v4.view.RxViewPager;
import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.domain.model.Ad;
import cz.alrenex.androidskeleton.domain.model.ArticleCategory;
import cz.alrenex.androidskeleton.domain.model.article.Article;
import cz.alrenex.androidskeleton.mvp.presenter.StaticAdPresenter;
import cz.alrenex.androidskeleton.mvp.presenter.article.ArticleDetailPresenter;
import cz.alrenex.androidskeleton.mvp.presenter.article.ArticlePagerPresenter;
import cz.alrenex.androidskeleton.mvp.view.article.IArticlePagerView;
import cz.alrenex.androidskeleton.tracking.FirebaseAnalyticsHelper;
import cz.alrenex.androidskeleton.ui.adapter.base.FragmentStatelessAdapter;
import cz.alrenex.androidskeleton.ui.fragment.StaticAdFragment;
import cz.alrenex.androidskeleton.ui.fragment.base.BaseNucleusFragment;
import cz.alrenex.androidskeleton.utils.ArrayUtils;
import cz.alrenex.androidskeleton.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public abstract class ArticlePagerFragment<T extends ArticlePagerPresenter> extends BaseNucleusFragment<T> implements IArticlePagerView {

    public static final String TAG = ArticlePagerFragment.class.getName();
    @Bind(R.id.view_pager) public ViewPager mViewPager;
    @Bind(R.id.progress) public ProgressBar mProgress;

    /**
     * Null until the first showArticles call; setPaginationEnabled and the page-selection filter
     * dereference it, so they rely on that call having happened.
     */
    public LoadMoreArticleAdapter adapter;
    public Subscription subscription;
    /**
     * Set by PeekAnimationListener for the length of the peek animation; while it is true,
     * showArticles leaves the current page alone.
     */
    public boolean peekAnimating = false;
    /**
     * Kept so onDestroyView can remove a pending peek start and cancel a running peek.
     */
    private Runnable peekRunnable;
    private ValueAnimator peekAnimator;

    /**
     * Carries the presenter's current position back to the launching activity under
     * "current_article_position"; onBackPressed sets it as the RESULT_OK result.
     */
    public Intent createResultIntent() {
        Intent result = new Intent();
        result.putExtra("current_article_position", getPresenter().currentPosition);
        return result;
    }

    public void subscribeToPageChanges() {
        // Every selection goes to onPageSelected first. The filter then passes only the last page
        // (getCount() - 1, ads included), and only while no load is running and pagination is on.
        // Example: with 10 articles and ads at 5, 8 and 11, the count is 13, so selecting page 12
        // calls loadMore. The subscription is stored so onDestroy can unsubscribe it.
        subscription = RxViewPager.pageSelections(mViewPager)
                .doOnNext((Action1<Integer>) getPresenter()::onPageSelected)
                // request more articles once the last page is selected
                .filter(pos -> !getPresenter().loading && adapter.loadMoreEnabled && pos == adapter.getCount() - 1)
                .subscribe(pos -> getPresenter().loadMore());
    }

    @Override
    public void setPage(int page) {
        mViewPager.setCurrentItem(page);
    }

    @Override
    public void setPaginationEnabled(boolean enabled) {
        // The page filter reads this flag, so turning it off stops further loadMore calls; it
        // requires showArticles to have run, because the adapter is null before that.
        adapter.loadMoreEnabled = enabled;
    }

    @Override
    public void setProgressVisible(boolean visible) {
        mProgress.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Called with the full id list each time. The adapter and the page subscription are created
     * only on the first call; later calls replace the data wholesale through setData.
     */
    public void showArticles(List<String> articles, List<cz.alrenex.androidskeleton.domain.model.Ad> ads, int currentPosition, boolean firstTime) {
        String message = "showDataIds() called with: articles = [" + articles + "], currentPosition = [" + currentPosition + "]";

        if (adapter == null) {
            // The adapter starts with an empty list; the real ids arrive through setData just
            // below, which also calls notifyDataSetChanged.
            adapter = new ArticleIdsAdapter(getChildFragmentManager(), new ArrayList<>(), currentPosition);

            mViewPager.setAdapter(adapter);
            subscribeToPageChanges();
        }

        adapter.setData(articles, ads);

        // The jump is skipped while the peek runs, so setCurrentItem does not change the scroll
        // position that the animator is setting.
        if (!peekAnimating) {
            mViewPager.setCurrentItem(currentPosition);
        }

        if (firstTime) {
            // peeking animation after a delay
            peekRunnable = () -> {

                // Animates from 0 to 32 dp; with one reversed repeat, the pager scrolls out by 32
                // dp and back, each leg taking 500 ms, so the peek lasts about a second.
                final ValueAnimator animator = ObjectAnimator.ofInt(0, UiUtils.dpToPx(getContext(), 32));
                animator.setDuration(500);
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                animator.addUpdateListener(valueAnimator -> mViewPager.scrollTo((Integer) valueAnimator.getAnimatedValue(), 0));
                animator.setRepeatCount(1);
                animator.setRepeatMode(ValueAnimator.REVERSE);
                // The listener flips peekAnimating and records that the peek has played.
                animator.addListener(new PeekAnimationListener(this));
                peekAnimator = animator;
                animator.start();
            };
            // Runs one second after the first display; onDestroyView removes it if the view is
            // destroyed first.
            mViewPager.postDelayed(peekRunnable, 1000L);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_article_pager;
    }

    @Override
    public CharSequence getTitleText() {
        return null;
    }

    @Override
    public void configureActionBar(ActionBar actionBar) {
    }

    @Override
    public boolean onBackPressed() {
        getActivity().setResult(Activity.RESULT_OK, createResultIntent());
        return false;
    }

    @Override
    public void onDestroyView() {
        // Both the delayed start and a running animator touch mViewPager, so they are stopped
        // before the view is torn down; cancelling a started animator also delivers onAnimationEnd
        // to PeekAnimationListener.
        if (mViewPager != null && peekRunnable != null) {
            mViewPager.removeCallbacks(peekRunnable);
        }
        if (peekAnimator != null) {
            peekAnimator.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The subscription exists only after the first showArticles call, hence the null check.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public FirebaseAnalyticsHelper.ScreenName getScreenName() {
        return FirebaseAnalyticsHelper.ScreenName.DONT_TRACK;
    }

    /**
     * Adapter over article id strings; each article page is an ArticleDetailFragment built from
     * the id, the presenter's category and its simple-view flag.
     */
    public class ArticleIdsAdapter extends LoadMoreArticleAdapter<String> {
        public ArticleIdsAdapter(FragmentManager fm, List<String> items, int initialPosition) {
            super(fm, items, initialPosition);
        }

        @Override
        public Fragment createFragment(int position) {
            // Ad pages before this position are subtracted to get the index into items. Example:
            // with ads at 5, 8 and 11, position 9 has two ads before it and maps to item 7.
            int adPos = countAdsBefore(position);
            position -= adPos;
            // an invalid index is reported and falls back to the first article
            if (position < 0) {
                // A negative index is logged with the list sizes, the requested position and the
                // ad layout, and reported as a non-fatal IllegalStateException. It is then
                // replaced by 0, so the first article is shown instead.
                Crashlytics.log("ArticlesIdAdapter - negative position - adsSize=" + ads.size());
                Crashlytics.log("ArticlesIdAdapter - negative position - artsSize=" + items.size());
                Crashlytics.log("ArticlesIdAdapter - negative position - reqPos=" + (position + adPos));
                Crashlytics.log("ArticlesIdAdapter - negative position - adsBeforePos=" + adPos);
                Crashlytics.log("ArticlesIdAdapter - negative position - initPos=" + initialPosition);
                Crashlytics.log("ArticlesIdAdapter - negative position - positions=" + TextUtils.join(",", getAdPositions()));
                Crashlytics.logException(new IllegalStateException("Invalid position in ArticlesIdAdapter"));
                position = 0;
            }

            Bundle args = ArticleDetailPresenter.newArgumentsForId((String) items.get(position), getPresenter().category, getPresenter().isSimpleView());
            Fragment fragment = new ArticleDetailFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public String getItemTag(int position) {
            // Any exception in the index lookup yields an empty tag instead of propagating.
            try {
                return ArticleDetailFragment.className + items.get(position - countAdsBefore(position));
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
    }

    /**
     * Uses the same position mapping as ArticleIdsAdapter but over full Article objects. It passes
     * the article itself and puts the category under "category" in the arguments.
     */
    public class FragmentAdapter extends LoadMoreArticleAdapter<Article> {
        public FragmentAdapter(FragmentManager fm, List<Article> items, int initialPosition) {
            super(fm, items, initialPosition);
        }

        @Override
        public Fragment createFragment(int position) {
            Article article = items.get(position - countAdsBefore(position));
            ArticleCategory category = getPresenter().category;
            Bundle args = ArticleDetailPresenter.newArguments(article, getPresenter().isSimpleView());
            args.putParcelable("category", category);

            Fragment fragment = new ArticleDetailFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public String getItemTag(int position) {
            // The tag is the detail class name followed by the article id, so each article page is
            // tagged by its id.
            return ArticleDetailFragment.className + items.get(position - countAdsBefore(position)).getId();
        }

    }

    /**
     * Base adapter that interleaves ad pages with item pages. Ads and items live in separate
     * lists, and every lookup recomputes the ad slots from items, ads and initialPosition.
     */
    public abstract class LoadMoreArticleAdapter<T> extends FragmentStatelessAdapter {
        public List<T> items;
        public List<Ad> ads;
        public int initialPosition;
        /**
         * Cleared through setPaginationEnabled; the page filter in subscribeToPageChanges reads
         * it.
         */
        public boolean loadMoreEnabled = true;

        public LoadMoreArticleAdapter(FragmentManager fm, List<T> items, int initialPosition) {
            super(fm);
            this.items = items;
            this.initialPosition = initialPosition;
        }

        @Override
        public int getCount() {
            // A null items list counts as zero pages, and getAdPositions then returns no slots, so
            // the count is 0.
            final int artSize = (items == null) ? 0 : items.size();
            final int adSize = getAdPositions().size();
            return artSize + adSize;
        }

        public abstract Fragment createFragment(int position);

        @Override
        public Fragment getItem(int position) {
            // Ad slots show the ad, every other page its item.
            if (getAdPositions().contains(position)) {
                // Ad pages get a StaticAdFragment whose arguments come from the ad mapped to this
                // slot.
                Fragment fragment = new StaticAdFragment();
                fragment.setArguments(StaticAdPresenter.createArguments(getAdForPosition(position)));
                return fragment;
            }
            return createFragment(position);
        }

        @Override
        public String getFragmentTag(int position) {
            // Ad tags are StaticAdFragment.TAG plus the ad id; item tags come from the subclass.
            if (getAdPositions().contains(position)) {
                return StaticAdFragment.TAG + getAdForPosition(position).getId();
            }

            return getItemTag(position);
        }

        public abstract String getItemTag(int position);

        /**
         * @param pos ad position in adapter
         * @return Ad object from ads list
         */
        public final Ad getAdForPosition(int pos) {
            List<Integer> adPositions = getAdPositions();
            if (adPositions.contains(pos)) {
                // The n-th ad slot shows the n-th ad, so the index in the slot list is the index
                // into ads; asking for a non-ad position throws.
                int adIndex = adPositions.indexOf(pos);
                return ads.get(adIndex);
            } else {
                throw new RuntimeException("Ad doesn't exist for position " + pos);
            }
        }

        public int countAdsBefore(int pos) {
            // Counts only slots strictly before pos, so an ad slot does not count itself:
            // countAdsBefore(5) with slots 5, 8 and 11 is 0.
            int count = 0;
            List<Integer> adPositions = getAdPositions();
            for (int ix = 0; ix < adPositions.size(); ix++) {
                if (adPositions.get(ix) < pos) count++;
            }
            return count;
        }

        public List<Integer> getAdPositions() {
            // No slots are produced when items or ads are empty, when there are 3 or fewer items,
            // or when 3 or fewer items remain from initialPosition onward.
            List<Integer> positions = new ArrayList<>();

            // short circuit
            if (ArrayUtils.isEmpty(items) || items.size() <= 3 || ArrayUtils.isEmpty(ads) || items.size() - initialPosition <= 3) return positions;

            // (initialPosition + 3) / 3 * 3 + initialPosition % 3 equals initialPosition + 3, so
            // the first ad lands three pages after the start page and then every third page. Trace
            // with 10 items, initialPosition 2 and 5 ads: sttIx is 1 and maxIx is 3, giving slots
            // 5, 8 and 11, and the loop ends at maxIx before all five ads are used.
            int sttIx = (initialPosition + 3) / 3;
            int maxIx = items.size() / 3;
            for (int ix = sttIx; ix <= maxIx; ix++) {
                positions.add(ix * 3 + initialPosition % 3);
                // The slot list never grows past the number of ads.
                if (positions.size() == ads.size()) return positions;
            }

            return positions;
        }

        /**
         * Replaces both lists by reference and refreshes the pager; the ad slots are recomputed
         * from the new lists on the next lookup.
         */
        public void setData(List<T> items, List<Ad> ads) {
            this.items = items;
            this.ads = ads;
            notifyDataSetChanged();
        }
    }
}
