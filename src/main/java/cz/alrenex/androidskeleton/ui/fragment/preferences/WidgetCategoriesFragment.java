/*
 * Runs the configuration step for a home-screen app widget. onCreate reads the widget id from the
 * launching activity's intent, and onViewCreated builds the adapter and list helper. onSave pushes
 * the checked categories through an Rx chain: filter, log, presenter save, presenter lookup, then
 * finishWithResult on the main thread. finishWithResult hands the widget id back to the host,
 * starts the widget download service and broadcasts an init action to WidgetProvider. The static
 * helpers serve as predicates and side effects inside that chain.
 */
package cz.alrenex.androidskeleton.ui.fragment.preferences;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cz.alrenex.androidskeleton.tracking.GoogleAnalyticsHelper;
import com.tapmedia.tapito.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import cz.alrenex.androidskeleton.domain.model.widget.WidgetCategoryItem;
import cz.alrenex.androidskeleton.domain.model.widget.WidgetSettings;
import cz.alrenex.androidskeleton.mvp.presenter.WidgetCategoriesPresenter;
import cz.alrenex.androidskeleton.mvp.view.IWidgetCategoriesView;
import cz.alrenex.androidskeleton.service.WidgetDownloadService;
import cz.alrenex.androidskeleton.tracking.FirebaseAnalyticsHelper;
import cz.alrenex.androidskeleton.ui.adapter.WidgetCategoriesAdapter;
import cz.alrenex.androidskeleton.ui.fragment.base.BaseNucleusFragment;
import cz.alrenex.androidskeleton.ui.fragment.helper.RecyclerViewHelper;
import cz.alrenex.androidskeleton.widget.WidgetProvider;

import java.util.List;
import java.util.Locale;

import nucleus.factory.RequiresPresenter;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Fragment for widget configuration.
 */
@RequiresPresenter(WidgetCategoriesPresenter.class)
public class WidgetCategoriesFragment extends BaseNucleusFragment<WidgetCategoriesPresenter> implements IWidgetCategoriesView, RecyclerViewHelper.RecyclerViewHelperInterface {

    // -------------------
    //    VARIABLES
    // -------------------

    @Bind(R.id.txt_title) public TextView mTitle;

    public RecyclerViewHelper recyclerViewHelper;
    public WidgetCategoriesAdapter adapter;
    /**
     * Stays INVALID_APPWIDGET_ID until onCreate finds the extra; it is the id passed to the
     * presenter and returned to the host.
     */
    public int widgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

    // -------------------
    //   INIT METHODS
    // -------------------

    @Override
    public CharSequence getTitleText() {
        return getString(R.string.widget_settings_title);
    }

    @Override
    public void configureActionBar(ActionBar actionBar) {
        setupActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_widget_preferences;
    }

    // -------------------
    //   LIFECYCLE METHODS
    // -------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The id is read from the activity's intent rather than from fragment arguments, because
        // the widget host launches the activity with EXTRA_APPWIDGET_ID.
        Bundle extras = getActivity().getIntent().getExtras();
        ButterKnife.bind(getActivity());

        if (extras != null) {
            widgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        // A missing extras bundle and a missing key both leave the invalid default, so either one
        // ends the configuration.
        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID)
            finish();

        // Sent only on first creation, not when the fragment is restored from saved state.
        if (savedInstanceState == null) {
            GoogleAnalyticsHelper.sendScreen("Novy widget");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public FirebaseAnalyticsHelper.ScreenName getScreenName() {
        return FirebaseAnalyticsHelper.ScreenName.WIDGET_SETTINGS;
    }

    // -------------------
    //    CUSTOM METHODS
    // -------------------

    public Observable<List<WidgetCategoryItem>> observeCategories(WidgetSettings widgetSettings) {
        // Takes only the first item the presenter emits and wraps it in a one-element list; if
        // that stream completes empty, first() signals NoSuchElementException to the subscriber in
        // onSave.
        return getPresenter().observeCategoryItems().first().toList();
    }

    public Observable<WidgetSettings> saveCategories(List<WidgetCategoryItem> items) {
        return getPresenter().buildWidgetSettings(items, widgetId);
    }

    public void finishWithResult(List<WidgetCategoryItem> items) {

        // Return the configured widget id to the host
        Intent resultValue = new Intent();
        // The app widget host expects RESULT_OK carrying the configured id; without it the widget
        // is not added.
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        getActivity().setResult(Activity.RESULT_OK, resultValue);

        // Start download service for widgets
        WidgetDownloadService.startDownload(getActivity(), true);

        // Init widget
        Intent intent = new Intent(getActivity(), WidgetProvider.class);
        // The explicit component sends this action only to WidgetProvider, and the widget id
        // travels under the same extra key the host uses.
        intent.setAction("com.tapmedia.tapito.cz.alrenex.service.APPWIDGET_INIT");
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        getActivity().sendBroadcast(intent);

        finish();
    }

    /**
     * Returns Boolean because it serves as an Rx filter predicate; an empty list is rejected, so
     * nothing is saved.
     */
    public static Boolean hasCategories(List<WidgetCategoryItem> items) {
        return !items.isEmpty();
    }

    /**
     * The event label holds the number of checked categories, so 3 checked items give a count of
     * 3.
     */
    public static void logSettingsSaved(List<WidgetCategoryItem> items) {
        GoogleAnalyticsHelper.sendEvent("Widget - Ulozeni nastaveni",
                String.format(Locale.getDefault(), "Pocet kategorii: %d", items.size()));
    }

    public static Boolean isItemChecked(WidgetCategoryItem item) {
        return item.isChecked();
    }

    // -------------------
    //    VIEW METHODS
    // -------------------

    /**
     * Saves the checked categories for the widget and finishes the configuration.
     */
    public void onSave() {
        // Example: five items with two checked give a two-item list, which passes hasCategories
        // and is then logged and saved. With none checked the list is empty, the second filter
        // drops it, nothing reaches subscribe and the screen stays open. The final observeOn is
        // needed because finishWithResult touches the activity; errors are only printed.
        Observable.from((List<WidgetCategoryItem>) adapter.items)
                .subscribeOn(Schedulers.io())
                .filter(WidgetCategoriesFragment::isItemChecked)
                .toList()
                .filter(WidgetCategoriesFragment::hasCategories)
                .doOnNext(WidgetCategoriesFragment::logSettingsSaved)
                .flatMap((items) -> {
                    return saveCategories(items);
                })
                .flatMap((settings) -> {
                    return observeCategories(settings);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::finishWithResult, throwable -> throwable.printStackTrace());
    }

    /* RecyclerViewHelperInterface */

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A fresh adapter is made on each view creation; onSave reads its items, so onSave depends
        // on this having run.
        adapter = new WidgetCategoriesAdapter();

        recyclerViewHelper = RecyclerViewHelper.obtainFor(this);
        recyclerViewHelper.bindViews(view);
        recyclerViewHelper.setEmptyLayout(R.layout.empty_widget_categories);
        recyclerViewHelper.setProgressVisible(false, true);
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        // Zero-size dividers in the feed divider colour.
        return new HorizontalDividerItemDecoration.Builder(getActivity())
                .size(0)
                .colorResId(R.color.divider_edit_feed)
                .build();
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }
}
