/*
 * Stores one settings row per widget id in widget_settings, holding its categories and widget type
 * as text. insert writes or overwrites a whole row, updateWidgetType changes only the type,
 * getSettingsByWidgetId reads a widget's row as an observable, and getSettingsByIds deletes the
 * rows of the given widgets.
 */
package cz.alrenex.androidskeleton.db.dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.hannesdorfmann.sqlbrite.dao.Dao;
import com.hannesdorfmann.sqlbrite.dao.sql.select.FROM;
import com.hannesdorfmann.sqlbrite.dao.sql.select.ORDER_BY;
import com.hannesdorfmann.sqlbrite.dao.sql.select.SELECT;
import com.hannesdorfmann.sqlbrite.dao.sql.select.WHERE;
import com.hannesdorfmann.sqlbrite.dao.sql.table.CREATE_TABLE;

import cz.alrenex.androidskeleton.db.dao.base.BaseDao;
import cz.alrenex.androidskeleton.domain.model.widget.WidgetSettings;
import cz.alrenex.androidskeleton.domain.model.widget.WidgetSettingsMapper;

import rx.Observable;

public class WidgetSettingsDao extends BaseDao<WidgetSettings> {

	@Override
	public String getTableName() {
		return "widget_settings";
	}

	@Override
	public void createTable(SQLiteDatabase db) {
		db.execSQL(new CREATE_TABLE(getTableName(),
				"widget_id INTEGER PRIMARY KEY",
				"categories TEXT",
				"widget_type TEXT"
				).getSql());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Old versions 1 through 5 create the table; any other version needs no change here.
		switch (oldVersion) {
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
				db.execSQL(new CREATE_TABLE(getTableName(),
						"widget_id INTEGER PRIMARY KEY",
						"categories TEXT",
						"widget_type TEXT"
						).getSql());
				break;
		}
	}

	@Override
	public long insert(WidgetSettings widgetSettings) {
		// widget_id is the primary key, so CONFLICT_REPLACE overwrites an existing widget's row
		// instead of failing.
		return db.insert(getTableName(),
				WidgetSettingsMapper.contentValues()
						.widgetId(widgetSettings.getWidgetId())
						.widgetType(widgetSettings.widgetType())
						.categories(widgetSettings.getCategories()).build(),
				SQLiteDatabase.CONFLICT_REPLACE
		);
	}

	public void updateWidgetType(int widgetId, String widgetType) {
		ContentValues values = new ContentValues();
		values.put("widget_type", widgetType);
		// Updates nothing when no row has this widget id; no row is inserted.
		db.update(getTableName(), values, "widget_id=" + widgetId);
	}

	public Observable<Integer> getSettingsByIds(int[] widgetIds) {
		// Joins the ids with commas, e.g. {4, 9} gives "4,9" and the clause widget_id IN (4,9);
		// those rows are deleted and the emitted integer is how many.
		StringBuilder builder = new StringBuilder();
		for (int widgetId : widgetIds) {
			if (builder.length() > 0) {
				builder.append(",");
			}
			builder.append(widgetId);
		}
		return delete(getTableName(), String.format("%s IN (%s)", "widget_id", builder.toString()));
	}

	public Observable<WidgetSettings> getSettingsByWidgetId(Integer widgetId) {
		Dao.QueryBuilder builder = query(
				new ORDER_BY(
				new WHERE(
				new FROM(
				new SELECT("*")
				, "widget_settings")
				, "widget_id = ?")
				, "widget_id DESC")
		);
		builder.args(new String[]{widgetId.toString()});
		return builder.run()
		.mapToList(WidgetSettingsMapper.MAPPER)
		.map(settings -> settings.isEmpty() ? null : settings.get(0));
	}
}
