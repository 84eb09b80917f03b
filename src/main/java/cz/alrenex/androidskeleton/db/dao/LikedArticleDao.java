/*
 * Keeps a liked flag for each article id in liked_articles, and insert writes one row built from
 * the article.
 */
package cz.alrenex.androidskeleton.db.dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.hannesdorfmann.sqlbrite.dao.sql.table.CREATE_TABLE;

import cz.alrenex.androidskeleton.db.dao.base.BaseDao;
import cz.alrenex.androidskeleton.domain.model.article.LikedArticle;
import cz.alrenex.androidskeleton.domain.model.article.LikedArticleMapper;

public class LikedArticleDao extends BaseDao<LikedArticle> {

    @Override
    public long insert(LikedArticle article) {
        ContentValues values = LikedArticleMapper.contentValues()
                .articleId(article.getArticleId())
                .liked(article.isLiked())
                .build();

        // Unlike the replace mode used by the other DAOs, CONFLICT_NONE does not overwrite a row
        // whose article_id already exists.
        return db.insert(getTableName(), values, SQLiteDatabase.CONFLICT_NONE);
    }

    @Override
    public void createTable(SQLiteDatabase database) {
        database.execSQL(
                new CREATE_TABLE(getTableName(),
                        "article_id TEXT PRIMARY KEY","liked INTEGER").getSql()
        );
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }

    @Override
    public String getTableName() {
        return "liked_articles";
    }
}
