/*
 * Builds the RemoteViews for the app's home-screen widgets. There is a single-article layout with
 * left, right and refresh buttons, a collection layout whose rows come from WidgetListProvider,
 * and the view for each row. Button taps go out as broadcasts to WidgetProvider. Article taps open
 * ArticleDetailActivity, directly in the single layout and through a template plus per-row fill-in
 * intents in the list. The widget id is written into each intent's type, so intents for different
 * widgets compare as different and their PendingIntents do not replace one another.
 */
package cz.alrenex.androidskeleton.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.RemoteViews;

import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.domain.model.widget.WidgetItem;
import cz.alrenex.androidskeleton.mvp.presenter.article.ArticleDetailPresenter;
import cz.alrenex.androidskeleton.ui.activity.ArticleDetailActivity;
import cz.alrenex.androidskeleton.ui.activity.base.BaseFragmentActivity;
import cz.alrenex.androidskeleton.ui.fragment.article.ArticleDetailFragment;
import cz.alrenex.androidskeleton.utils.ArticleUtils;

public class WidgetViewBuilder {

    public final Context context;

    public WidgetViewBuilder(final Context context) {
        this.context = context;
    }

    /**
     * Returns the single-article layout for one widget. A null item shows the empty view with only
     * refresh wired. displayedArticle goes unchanged into both switch intents, so each broadcast
     * carries the index currently shown.
     */
    public RemoteViews createSingleWidgetViews(final WidgetItem item, final int appWidgetId, final int displayedArticle) {
        final RemoteViews currentViews = new RemoteViews(context.getPackageName(), R.layout.widgethome_single);

        // Attach an on-click listener to the buttons and the refresh button
        if (item != null) {
            // Left and right share request code 0 and the widget-id type but differ in action, so
            // they remain two separate PendingIntents.
            currentViews.setOnClickPendingIntent(R.id.btn_left, createSwitchPendingIntent(appWidgetId, true, displayedArticle));
            currentViews.setOnClickPendingIntent(R.id.btn_right, createSwitchPendingIntent(appWidgetId, false, displayedArticle));
        }
        // Refresh is wired even when there is no item, so an empty widget can still request data.
        currentViews.setOnClickPendingIntent(R.id.btn_refresh, createRefreshPendingIntent());

        // All three texts start blank, so a field that is null on this item shows nothing.
        currentViews.setTextViewText(R.id.txt_widget_category, "");
        currentViews.setTextViewText(R.id.txt_widget_time, "");
        currentViews.setTextViewText(R.id.txt_widget_text, "");

        if (item == null) {
            currentViews.setViewVisibility(android.R.id.empty, View.VISIBLE);
        } else {
            currentViews.setViewVisibility(android.R.id.empty, View.GONE);

            if (item.getCategoryTitle() != null) {
                currentViews.setTextViewText(R.id.txt_widget_category, item.getCategoryTitle());
            }

            if (item.getCategoryColor() != null) {
                // Category text becomes white on the item's own color. Color.parseColor accepts
                // strings such as "#FF0000" and throws IllegalArgumentException on one it cannot
                // parse.
                currentViews.setTextColor(R.id.txt_widget_category, Color.WHITE);
                currentViews.setInt(R.id.txt_widget_category, "setBackgroundColor", Color.parseColor(item.getCategoryColor()));
            }

            if (item.getArticleTitle() != null) {
                // When user clicks on widget, launch ArticleDetailActivity with relevant data
                final Intent clickIntent = BaseFragmentActivity.createIntentForClass(context, ArticleDetailFragment.class.getName(), ArticleDetailPresenter.newArgumentsForIdOnly(item.getArticleId()), ArticleDetailActivity.class);
                // Extras are ignored when PendingIntents are matched. Without a per-widget type,
                // two widgets using request code 0 would share one PendingIntent, and
                // FLAG_UPDATE_CURRENT would make the first open the second's article. Types "5"
                // and "7" for widgets 5 and 7 keep them apart.
                clickIntent.setType(Integer.toString(appWidgetId));
                final PendingIntent clickPI = PendingIntent.getActivity(context, 0, clickIntent,
                                                                                         PendingIntent.FLAG_UPDATE_CURRENT);
                currentViews.setOnClickPendingIntent(R.id.txt_widget_text, clickPI);
                currentViews.setTextViewText(R.id.txt_widget_text, item.getArticleTitle());
            }

            if (item.getArticleTime() != null) {
                currentViews.setTextViewText(R.id.txt_widget_time, ArticleUtils.formatPublishedTime(context, item.getArticleTime()));
            }
        }

        return currentViews;
    }

    /**
     * Returns the collection layout. The row-click template is set only when hasData is true;
     * without a template, the fill-in intents from createItemWidgetViews have nothing to merge
     * into.
     */
    public RemoteViews createListWidgetViews(final boolean hasData, final int appWidgetId) {
        final RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widgethome_list);

        // Attach an on-click listener to the refresh button
        remoteViews.setOnClickPendingIntent(R.id.btn_refresh, createRefreshPendingIntent());

        if (hasData) {
            // The template names only the activity, and each tapped row's fill-in intent is merged
            // into it.
            final Intent clickIntent = BaseFragmentActivity.createClassIntent(context, ArticleDetailActivity.class);
            clickIntent.setType(Integer.toString(appWidgetId));
            final PendingIntent clickPI = PendingIntent.getActivity(context, 0, clickIntent,
                                                                                     PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setPendingIntentTemplate(android.R.id.list, clickPI);
        }

        remoteViews.setEmptyView(android.R.id.list, android.R.id.empty);

        // Specify the provider of data for the collection widget; the appWidgetId is also
        // embedded in the intent data.
        final Intent intent = new Intent(context, WidgetListProvider.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // Because extras are ignored when intents are compared, the whole intent, including the
        // widget id, is stored as its URI form in data. This gives each widget its own adapter
        // intent.
        intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
        remoteViews.setRemoteAdapter(android.R.id.list, intent);

        return remoteViews;
    }

    /**
     * Builds one list row. item must not be null, since its fields are read without a check. A
     * null field leaves that view as the layout has it.
     */
    public RemoteViews createItemWidgetViews(final WidgetItem item, final int appWidgetId) {
        final RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.item_widget);
        if (item.getCategoryTitle() != null) {
            rv.setTextViewText(R.id.txt_widget_category, item.getCategoryTitle());
        }
        if (item.getCategoryColor() != null) {
            rv.setTextColor(R.id.txt_widget_category, Color.WHITE);
            rv.setInt(R.id.txt_widget_category, "setBackgroundColor", Color.parseColor(item.getCategoryColor()));
        }
        if (item.getArticleTitle() != null) {
            rv.setTextViewText(R.id.txt_widget_text, item.getArticleTitle());
        }
        if (item.getArticleTime() != null) {
            rv.setTextViewText(R.id.txt_widget_time, ArticleUtils.formatPublishedTime(context, item.getArticleTime()));
        }

        // Add fill intent so ArticleDetailActivity is launched with correct data via PendingIntent template
        final Intent fillInIntent = BaseFragmentActivity.createIntentForClass(context, ArticleDetailFragment.class.getName(), ArticleDetailPresenter.newArgumentsForIdOnly(item.getArticleId()), ArticleDetailActivity.class);
        fillInIntent.setType(Integer.toString(appWidgetId));
        // This only takes effect when createListWidgetViews set a template, which happens when
        // hasData was true.
        rv.setOnClickFillInIntent(R.id.layout_widget, fillInIntent);

        return rv;
    }

    /**
     * Create pending intent to switch between articles in widget
     *
     * @param appWidgetId      id of current widget instance
     * @param switchLeft       if true, the PendingIntent switches left, else it switches right
     * @param displayedArticle currently displayed article
     * @return PendingIntent for switching articles in widget
     */
    public final PendingIntent createSwitchPendingIntent(final int appWidgetId, final boolean switchLeft, final int displayedArticle) {
        final Intent switchIntent = new Intent(context, WidgetProvider.class);
        switchIntent.setAction(switchLeft ? "com.tapmedia.tapito.cz.alrenex.service.APPWIDGET_SWITCHLEFT" : "com.tapmedia.tapito" +
                ".cz.alrenex.service.APPWIDGET_SWITCHRIGHT");
        // The widget-id type keeps each widget's switch intents apart, so FLAG_UPDATE_CURRENT
        // updates only this widget's DISPLAYED_ARTICLE.
        switchIntent.setType(Integer.toString(appWidgetId));
        switchIntent.putExtra("DISPLAYED_ARTICLE", displayedArticle);
        return PendingIntent.getBroadcast(context, 0, switchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Create pending intent to refresh data in widget
     *
     * @return PendingIntent for refreshing data in widget
     */
    public final PendingIntent createRefreshPendingIntent() {
        final Intent refreshIntent = new Intent(context, WidgetProvider.class);
        // No type or extras are set, so all widgets share one refresh PendingIntent, and the
        // broadcast does not say which widget was tapped.
        refreshIntent.setAction("com.tapmedia.tapito.cz.alrenex.service.APPWIDGET_REFRESHDATA");
        return PendingIntent.getBroadcast(context, 0, refreshIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
