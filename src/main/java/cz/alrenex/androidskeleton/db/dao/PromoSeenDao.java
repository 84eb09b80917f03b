/*
 * Records when each article id was seen as a promo, using one row per id with a feed_seen_date
 * timestamp. createTable and onUpgrade build the same schema from buildTableSql, so new installs
 * and upgraded ones end up with identical tables.
 */
package cz.alrenex.androidskeleton.db.dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.hannesdorfmann.sqlbrite.dao.sql.table.CREATE_TABLE;

import cz.alrenex.androidskeleton.db.dao.base.BaseDao;
import cz.alrenex.androidskeleton.domain.model.article.ArticleMapper;

public class PromoSeenDao extends BaseDao<String> {

    @Override
    public long insert(String articleId) {
        // insert only delegates, so either entry point writes the same row.
        return insertPromoSeen(articleId);
    }

    public long insertPromoSeen(String articleId) {
        ContentValues contentValues = ArticleMapper.contentValues()
                .id(articleId)
                .feedSeenDate(System.currentTimeMillis())
                .build();
        return db.insert(getTableName(), contentValues, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Shared by createTable and onUpgrade so the schema is defined in a single place.
     */
    public final String buildTableSql(){
        return new CREATE_TABLE(getTableName(),
                "id TEXT PRIMARY KEY",
                "feed_seen_date NUMBER"
        ).getSql();
    }

    @Override
    public void createTable(SQLiteDatabase database) {
        database.execSQL(buildTableSql());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // the table does not exist before version 17
        switch (oldVersion){
            // Versions 1 through 16 all fall through to one CREATE. For example, an upgrade from
            // 16 creates the table, while an upgrade from 17 or later skips it.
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
            case 16:
                db.execSQL(buildTableSql());
        }
    }

    @Override
    public String getTableName() {
        return "promo_seen";
    }
}
