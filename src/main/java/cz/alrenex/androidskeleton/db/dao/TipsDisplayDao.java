/*
 * Keeps a key-to-flag table recording which tips have been shown. insert replaces any row with the
 * same key, markDisplayed writes a true value through it, and isDisplayed reads one key back as a
 * Boolean.
 */
package cz.alrenex.androidskeleton.db.dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.hannesdorfmann.sqlbrite.dao.sql.select.FROM;
import com.hannesdorfmann.sqlbrite.dao.sql.select.SELECT;
import com.hannesdorfmann.sqlbrite.dao.sql.select.WHERE;
import com.hannesdorfmann.sqlbrite.dao.sql.table.CREATE_TABLE;

import cz.alrenex.androidskeleton.db.dao.base.BaseDao;
import cz.alrenex.androidskeleton.domain.model.storage.TipsDisplay;
import cz.alrenex.androidskeleton.domain.model.storage.TipsDisplayMapper;

import java.util.List;

import rx.Observable;

public class TipsDisplayDao extends BaseDao<TipsDisplay> {

    @Override
    public void createTable(SQLiteDatabase db) {
        String[] fields = {
                "key TEXT PRIMARY KEY",
                "value INTEGER",
        };

        db.execSQL(new CREATE_TABLE("tips_display", fields).getSql());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any oldVersion from 1 to 6 creates the table with the same columns as createTable.
        // Higher versions fall through to default and change nothing.
        switch (oldVersion) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                String[] fields = {
                        "key TEXT PRIMARY KEY",
                        "value INTEGER",
                };

                db.execSQL(new CREATE_TABLE("tips_display", fields).getSql());
                break;
            default:
        }
    }

    @Override
    public String getTableName() {
        return "tips_display";
    }

    @Override
    public long insert(TipsDisplay type) {
        ContentValues values = new ContentValues();
        values.put("key", type.getKey());
        values.put("value", type.getValue());
        // CONFLICT_REPLACE on the key primary key keeps one row per key, so writing a key again
        // overwrites its value.
        return db.insert("tips_display", values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public long markDisplayed(String key) {
        // Marking the same key twice still leaves a single row, which holds true.
        return insert(new TipsDisplay(key, true));
    }

    /**
     * Emits every row as a list; an empty table gives an empty list.
     */
    public Observable<List<TipsDisplay>> getAll() {
        return query(
                new FROM(
                        new SELECT("*"),
                        "tips_display"))
                .run()
                .mapToList(TipsDisplayMapper.MAPPER);
    }

    /**
     * mapToOneOrDefault yields null when no row has the key, and the map step turns that into
     * false. A tip therefore counts as displayed only when a stored row holds true.
     */
    public Observable<Boolean> isDisplayed(String key) {
        return query(
                new WHERE(
                        new FROM(
                                new SELECT("*"),
                                "tips_display"
                        ),
                        "key = ?"
                )
        ).args(key).run().mapToOneOrDefault(TipsDisplayMapper.MAPPER, null)
                .map(tipsDisplay -> tipsDisplay != null && tipsDisplay.getValue());
    }
}
