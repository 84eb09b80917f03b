/*
 * Feeds rows to the collection view of a list-type widget. The factory reads its widget's articles
 * from the shared `WidgetDataHolder` on each call. If nothing was ever stored for that id, the
 * factory broadcasts `APPWIDGET_REFRESHLAYOUT` back to `WidgetProvider`, which loads the items and
 * redraws. Each row is built by `WidgetViewBuilder`, and its preview image is fetched
 * synchronously through Picasso.
 */
package cz.alrenex.androidskeleton.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.domain.model.widget.WidgetItem;
import cz.alrenex.androidskeleton.utils.ImageUtils;

import java.util.ArrayList;

public class WidgetListProvider extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {

        // When the extra is missing, the id defaults to 0.
        int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);

        return (new WidgetListFactory(this.getApplicationContext(), intent, appWidgetId));
    }

    public class WidgetListFactory implements RemoteViewsFactory {

        public Context context = null;
        public int appWidgetId;
        public int imageWidth;

        public WidgetListFactory(Context context, Intent intent, int appWidgetId) {
            this.context = context;
            this.appWidgetId = appWidgetId;

            // The id is read again from the same extra, so this value replaces the constructor
            // argument.
            this.appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);

            // Null means no list was ever stored for this id; a cleared list is empty rather than
            // null. So only a widget that was never loaded triggers the refresh broadcast.
            if (getItems() == null) {
                // Odesle intent pro obnoveni zobrazeni
                Intent refreshIntent = new Intent(context, WidgetProvider.class);
                refreshIntent.setAction(WidgetProvider.APPWIDGET_REFRESHLAYOUT);
                refreshIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, this.appWidgetId);
                context.sendBroadcast(refreshIntent);
            }
            imageWidth = context.getResources().getDimensionPixelSize(R.dimen.widgethome_imgwidth);
        }

        public final ArrayList<WidgetItem> getItems() {
            return WidgetDataHolder.getInstance().getItems(appWidgetId);
        }

        @Override
        public void onCreate() {

        }

        @Override
        public void onDestroy() {

        }

        @Override
        public int getCount() {
            // Both calls go through the holder, and a missing list counts as zero rows.
            return (getItems() != null ? getItems().size() : 0);
        }

        @Override
        public RemoteViews getLoadingView() {
            return new RemoteViews(context.getPackageName(), R.layout.widgethome_empty);
        }

        @Override
        public RemoteViews getViewAt(int position) {
            // Positions at or past the current count fall through and return null.
            if (position < getCount()) {
                WidgetItem widgetItem = getItems().get(position);
                WidgetViewBuilder widgetViewBuilder = new WidgetViewBuilder(context);

                RemoteViews item = widgetViewBuilder.createItemWidgetViews(widgetItem, appWidgetId);

                if (widgetItem.getArticleImageUrl() != null) {
                    // The height is three quarters of the width; for example, a width of 300 px
                    // gives 300 / 1.333 = 225 px.
                    String sizedUrl = ImageUtils.buildSizedUrl(widgetItem.getArticleImageUrl(), imageWidth, (int) (imageWidth / (4.0f / 3.0f)));

                    try {
                        Bitmap image = null;
                        // The first four rows (positions 0 to 3) may download over the network.
                        // `get()` blocks until the bitmap is ready, which the factory tolerates
                        // because `getViewAt` may do long-running work.
                        if (position <= 3) {
                            image = Picasso.with(context).load(sizedUrl).get();
                        } else {
                            // Further items are only taken from the cache
                            RequestCreator creator = Picasso.with(context).load(sizedUrl);
                            // OFFLINE restricts the load to Picasso's caches, so a cache miss
                            // throws and the placeholder is shown.
                            creator.networkPolicy(NetworkPolicy.OFFLINE);
                            image = creator.get();
                        }

                        item.setImageViewBitmap(R.id.img_preview, image);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any load failure, including a cache miss, falls back to the placeholder
                        // drawable.
                        item.setImageViewResource(R.id.img_preview, R.drawable.widget_placeholder);
                    }
                } else {
                    item.setImageViewResource(R.id.img_preview, R.drawable.widget_placeholder);
                }
                return item;
            }

            return null;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public long getItemId(int position) {
            // The item id is just the row position, and `hasStableIds` reports false to match.
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return (false);
        }

        /**
         * Nothing needs reloading here, because `getCount` and `getViewAt` read the holder live on
         * every call.
         */
        @Override
        public void onDataSetChanged() {

        }
    }
}
