/*
 * Drives a screen that lists top-level categories, expands one into its subcategories and shows
 * two source lists for the chosen category and country. onCreate injects dependencies, refreshes
 * the stored sources from the API, loads top-level categories and listens on the app bus for
 * country changes. onTakeView adds a second country feed from the parent SourcesFragment, which
 * onDropView releases. Both country paths share selectedCountryCode and reload categories only
 * when the code changes. selectCategory updates selectedCategory and selectedSubcategory and
 * restarts the subcategory and source queries; every result reaches the WebsFragment's websAdapter
 * through deliverLatestCache and split.
 */
package cz.alrenex.androidskeleton.mvp.presenter.sources;

import android.os.Bundle;
import android.text.TextUtils;

import com.hannesdorfmann.sqlbrite.dao.sql.select.GROUP_BY;
import com.hannesdorfmann.sqlbrite.dao.sql.select.ON;
import com.hannesdorfmann.sqlbrite.dao.sql.select.ORDER_BY;
import com.hannesdorfmann.sqlbrite.dao.sql.select.WHERE;
import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.App;
import cz.alrenex.androidskeleton.db.dao.CategoryDao;
import cz.alrenex.androidskeleton.db.dao.SourceDao;
import cz.alrenex.androidskeleton.db.dao.UserDao;
import cz.alrenex.androidskeleton.db.dao.favorites.SourceFavoriteDao;
import cz.alrenex.androidskeleton.di.DaggerAppComponent;
import cz.alrenex.androidskeleton.domain.event.BaseEvent;
import cz.alrenex.androidskeleton.domain.event.UserCountriesChangedEvent;
import cz.alrenex.androidskeleton.domain.model.ArticleCategory;
import cz.alrenex.androidskeleton.domain.model.ArticleCategoryMapper;
import cz.alrenex.androidskeleton.domain.model.Country;
import cz.alrenex.androidskeleton.domain.model.Source;
import cz.alrenex.androidskeleton.interactor.IApiInteractor;
import cz.alrenex.androidskeleton.interactor.SPInteractor;
import cz.alrenex.androidskeleton.mvp.presenter.base.BaseRxPresenter;
import cz.alrenex.androidskeleton.mvp.view.sources.IWebView;
import cz.alrenex.androidskeleton.tracking.FirebaseAnalyticsHelper;
import cz.alrenex.androidskeleton.ui.adapter.SourcesWebsAdapter;
import cz.alrenex.androidskeleton.ui.adapter.onboarding.ExpandingCategoriesModel;
import cz.alrenex.androidskeleton.ui.adapter.onboarding.ExpandingCategoriesModel_;
import cz.alrenex.androidskeleton.ui.fragment.sources.SourcesFragment;
import cz.alrenex.androidskeleton.ui.fragment.sources.WebsFragment;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;


import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action2;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class WebsPresenter extends BaseRxPresenter<IWebView> {

    @Inject
    public CategoryDao categoryDao;

    @Inject
    public SourceDao sourceDao;

    @Inject
    public SPInteractor spInteractor;

    @Inject
    public IApiInteractor apiInteractor;

    @Inject
    public SourceFavoriteDao sourceFavoriteDao;

    @Inject
    public UserDao userDao;

    @Inject
    public FirebaseAnalyticsHelper analyticsHelper;

    /**
     * Expanded top-level category, or null when none is expanded. loadCategories clears it on each
     * new list, and source results are dropped while both selections are null.
     */
    public ArticleCategory selectedCategory;

    /**
     * Chosen subcategory under selectedCategory. A second tap on it clears it, and the source
     * query falls back to the parent.
     */
    public ArticleCategory selectedSubcategory;

    /**
     * Null until the first country arrives from the bus or the parent fragment. Source queries
     * receive it as a one-element list.
     */
    public String selectedCountryCode;

    /**
     * Pending one-shot subcategory query. It is cancelled before each new top-level selection and
     * on deselection.
     */
    public Subscription categorySubscription = null;

    /**
     * Combined source query for the current selection. Every selectCategory call that does not
     * return early replaces it.
     */
    public Subscription sourcesSubscription = null;

    /**
     * Kept apart from add() because onTakeView creates a new subscription on each attach and
     * onDropView must release it; otherwise repeated attaches would stack subscriptions.
     */
    private Subscription countrySubscription = null;

    @Override
    public void onTakeView(IWebView view) {
        super.onTakeView(view);

        // The casts require the view to be a WebsFragment hosted by a SourcesFragment; any other
        // view throws ClassCastException here.
        countrySubscription = ((SourcesFragment) ((WebsFragment) view).getParentFragment()).countrySelection
                .doOnNext(country -> {
                })
                .subscribe(this::onCountryChanged, Throwable::printStackTrace);
    }

    @Override
    protected void onDropView() {
        // Setting the field to null after unsubscribing lets a repeated drop pass the check
        // without touching a finished subscription.
        if (countrySubscription != null) {
            countrySubscription.unsubscribe();
            countrySubscription = null;
        }
        super.onDropView();
    }

    /**
     * Queries top-level categories once, clears both selections and hands the list to the
     * adapter's showCategories. It runs at creation and whenever the country code changes.
     */
    public final void loadCategories() {
        // only top-level categories
        ON on = categoryDao.buildCategoryQuery();
        WHERE where = new WHERE(on, "parent_id IS NULL");
        // Grouping by categories.id leaves one row per category even when the joined query from
        // buildCategoryQuery yields several rows for it.
        GROUP_BY groupBy = new GROUP_BY(where, "categories.id");
        // first() takes a single emission, so later table changes do not redraw the list. The
        // query runs on io and is observed on the main thread.
        categoryDao.query(new ORDER_BY(groupBy, "ord ASC"))
                .run()
                .mapToList(ArticleCategoryMapper.MAPPER)
                // reset selection
                .doOnNext(list -> {
                    // Clearing here, before delivery, keeps a previously expanded category from
                    // outliving the reloaded list.
                    selectedCategory = null;
                    selectedSubcategory = null;
                })
                .first()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(deliverLatestCache())
                .subscribe(split((Action2<IWebView, List<ArticleCategory>>) (iWebView, list) -> {
                    ((WebsFragment) iWebView).websAdapter.showCategories(list);
                }, (Action2<IWebView, Throwable>) (iWebView, throwable) -> {
                    // Failures are only printed, and no adapter call is made.
                    throwable.printStackTrace();
                }));
    }

    @Override
    public void onCreate(Bundle savedState) {
        // Injection follows super.onCreate and must precede everything below it, because the API
        // refresh, sourceDao and loadCategories all read injected fields.
        super.onCreate(savedState);

        ((DaggerAppComponent) App.appInstance.appComponent).websPresenterMembersInjector.injectMembers(this);

        // fetch sources; replacing them drops the user's own sources, which are fetched and
        // inserted again, as in the main screen's sync
        apiInteractor.fetchSources(spInteractor.getCountries(), true)
                .subscribeOn(Schedulers.io())
                .flatMap(sourceDao::replaceAll)
                .flatMap(replaced -> apiInteractor.fetchMySources())
                .flatMap(sourceDao::insertAll)
                .subscribe(b -> {
                }, Throwable::printStackTrace);

        // load categories
        loadCategories();

        // listen for country selection
        Subscription s0 = App.appInstance.rxBus.eventSubject.ofType(UserCountriesChangedEvent.class)
                .map(BaseEvent::data)
                .doOnNext(list -> {
                })
                .subscribeOn(Schedulers.io())
                .subscribe(list -> {
                    // Only the first code in the event list is used. An empty list makes get(0)
                    // throw inside the subscriber, which ends this listener through its error
                    // handler.
                    String countryCode = list.get(0);
                    String oldCountryCode = selectedCountryCode;
                    selectedCountryCode = countryCode;

                    // A null old code always triggers a reload; after that, only a different code
                    // does. For example, "de" followed by "de" loads once, while "de" followed by
                    // "at" loads twice.
                    if (oldCountryCode == null || !oldCountryCode.equals(selectedCountryCode)) {
                        // country changed, reload categories
                        loadCategories();
                    }
                }, Throwable::printStackTrace);
        // s0 is handed to the base presenter's add, unlike countrySubscription, which this class
        // releases itself in onDropView.
        add(s0);
    }

    /**
     * Applies the same compare-and-reload as the bus listener. Because both paths write
     * selectedCountryCode, a code already set by one path does not reload again when the other
     * reports it.
     */
    public final void onCountryChanged(Country country) {
        String countryCode = country.getCode();
        String oldCountryCode = selectedCountryCode;
        selectedCountryCode = countryCode;

        if (oldCountryCode == null || !oldCountryCode.equals(selectedCountryCode)) {
            // country changed, reload categories
            loadCategories();
        }
    }

    /**
     * Handles taps at both levels. A second tap on the expanded top-level category collapses it, a
     * new top-level category loads its subcategories, and a subcategory tap toggles that
     * subcategory. In every case except the collapse, it then restarts the source query for the
     * resulting category and country.
     */
    public void selectCategory(ArticleCategory category) {
        if (category.getParentId() == null) {
            // deselect
            if (selectedCategory != null && selectedCategory.getId().equals(category.getId())) {
                // Both selections are cleared, so any later sources emission is ignored by the
                // null check in the delivery callback.
                selectedCategory = null;
                selectedSubcategory = null;

                categorySubscription.unsubscribe();
                categorySubscription = null;

                observeView().subscribe(iCategoriesView -> ((WebsFragment) iCategoriesView).websAdapter.hideCategoryData());

                // Returning skips the source reload. The existing sourcesSubscription stays open,
                // but its callback shows nothing while both selections are null.
                return;
            }
        }

        // TextUtils.isEmpty treats both a null and an empty parent id as top level here.
        if (TextUtils.isEmpty(category.getParentId())) {
            // track category selection
            analyticsHelper.trackSourcesCategoryClicked(category.getId());

            selectedCategory = category;
            // A new top-level choice always drops any subcategory left from the previous one.
            selectedSubcategory = null;

            // Cancelling the previous subcategory query keeps an earlier, slower result from
            // reaching the adapter after this one.
            if (categorySubscription != null) {
                categorySubscription.unsubscribe();
            }

            // load subcategories
            categorySubscription = categoryDao.getSubcategories(category.getId())
                    .first()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(deliverLatestCache())
                    .subscribe(split((Action2<IWebView, List<ArticleCategory>>) (iCategoriesView, list) -> {
                        SourcesWebsAdapter adapter = ((WebsFragment) iCategoriesView).websAdapter;
                        adapter.showSubcategories(selectedCategory, list);
                    }));
        } else {
            // track subcategory selection
            analyticsHelper.trackSourcesSubcategoryClicked(category.getId());

            // Toggle: tapping the selected subcategory again clears it and loads sources for its
            // parent. For example, with parent P and subcategory S selected, tapping S switches
            // the source query from S to P.
            if (selectedSubcategory != null && selectedSubcategory.getId().equals(category.getId())) {
                selectedSubcategory = null;
                category = selectedCategory;
            } else {
                selectedSubcategory = category;
            }
        }

        // Only one source stream is live at a time; the previous selection's stream is cancelled
        // before the new one starts.
        if (sourcesSubscription != null) {
            sourcesSubscription.unsubscribe();
        }

        // load sources
        Observable<List<Source>> s2 = sourceDao.getFavoriteSourcesByCategory(category, Arrays.asList(selectedCountryCode));
        Observable<List<Source>> s1 = sourceDao.getAutoSwitchSourcesByCategory(category, Arrays.asList(selectedCountryCode));
        // combineLatest first emits once both queries have produced a list, then again whenever
        // either one emits. Note the order: s2's favorites list becomes availableSources and s1's
        // auto-switch list becomes followedSources. debounce passes a combination only after 100
        // ms with no newer one; for example, s2 at 0 ms and s1 at 40 ms give one delivery near 140
        // ms.
        sourcesSubscription = Observable.combineLatest(s2, s1,
                (availableSources, followedSources) -> new DataWrapper(followedSources, availableSources))
                .subscribeOn(Schedulers.io())
                .debounce(100L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(deliverLatestCache())
                .subscribe(split((Action2<IWebView, DataWrapper>) (iCategoriesView, dataWrapper) -> {
                    // Drops results that arrive after a collapse has cleared both selections.
                    if (selectedCategory != null || selectedSubcategory != null) {
                        // Shows the selection as it stands at delivery time, not as it was when
                        // the query was built.
                        ArticleCategory category2 = selectedCategory;
                        ArticleCategory subcategory2 = selectedSubcategory;
                        List<Source> followedSources = dataWrapper.followedSources;
                        List<Source> availableSources = dataWrapper.availableSources;
                        SourcesWebsAdapter adapter = ((WebsFragment) iCategoriesView).websAdapter;
                        adapter.showCategoryData(category2, subcategory2, followedSources, availableSources);
                    }
                }, (Action2<IWebView, Throwable>) (iCategoriesView, throwable) -> {
                    // Errors are only printed, and no adapter call is made.
                    throwable.printStackTrace();
                }));
    }

    /**
     * Pairs the two source lists into one value so combineLatest can emit a single item through
     * split.
     */
    public static class DataWrapper {
        public List<Source> followedSources;
        public List<Source> availableSources;

        public DataWrapper(List<Source> followedSources, List<Source> availableSources) {
            this.followedSources = followedSources;
            this.availableSources = availableSources;
        }
    }

    /**
     * Formats the source's name into the source_follow string and shows the result with
     * showMessage.
     */
    public void showSourceFollowed(Source clickedItem, String onOrOff) {
        showMessage(String.format(application.getString(R.string.source_follow),
                clickedItem.getName()));
    }

    /**
     * Works like showSourceFollowed but uses the source_unfollow string.
     */
    public void showSourceUnfollowed(Source clickedItem, String noneOrAll) {
        showMessage(String.format(application.getString(R.string.source_unfollow),
                clickedItem.getName()));
    }
}
