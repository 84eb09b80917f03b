/*
 * Records articles seen on the lock screen, keyed by article id, with a seen flag and the time the
 * row was written. insert upserts by id, and onUpgrade adds the time column to tables created by
 * older schema versions.
 */
package cz.alrenex.androidskeleton.db.dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.hannesdorfmann.sqlbrite.dao.sql.table.CREATE_TABLE;

import cz.alrenex.androidskeleton.db.dao.base.BaseDao;
import cz.alrenex.androidskeleton.domain.model.article.ArticleMapper;

public class LockscreenDao extends BaseDao<String> {

    @Override
    public long insert(String articleId) {
        // The seen date is the current time in milliseconds, and CONFLICT_REPLACE refreshes it
        // each time the same id is inserted again.
        ContentValues contentValues = ArticleMapper.contentValues()
                .id(articleId)
                .lockscreenSeen(true)
                .lockscreenSeenDate(System.currentTimeMillis())
                .build();

        return db.insert(getTableName(), contentValues, SQLiteDatabase.CONFLICT_REPLACE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Old versions 1 through 15 all fall through to the single ALTER below. For example,
        // upgrading from 15 adds lockscreen_seen_date, while upgrading from 16 or later changes
        // nothing because createTable already includes that column.
        switch (oldVersion) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                db.execSQL("ALTER TABLE " + getTableName() + " ADD COLUMN " +
                        "lockscreen_seen_date" + " NUMBER");
        }
    }

    @Override
    public void createTable(SQLiteDatabase database) {
        database.execSQL(
                new CREATE_TABLE(getTableName(),
                        "id TEXT PRIMARY KEY",
                        "lockscreen_seen_date NUMBER",
                        "lockscreen_seen INTEGER DEFAULT 1"
                ).getSql()
        );
    }

    @Override
    public String getTableName() {
        return "lockscreen_seen_articles";
    }
}
