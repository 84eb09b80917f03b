/*
 * Stores per-article keywords with a score in the article_keywords table and loads them back onto
 * an Article. A keyword is unique per article, so inserting the same pair again replaces the old
 * row and its score. loadKeywords returns the article untouched when it already has keywords.
 * Otherwise it reads them from the table, highest score first, and sets them on the article.
 */
package cz.alrenex.androidskeleton.db.dao;

import android.database.sqlite.SQLiteDatabase;

import com.hannesdorfmann.sqlbrite.dao.Dao;
import com.hannesdorfmann.sqlbrite.dao.sql.select.FROM;
import com.hannesdorfmann.sqlbrite.dao.sql.select.ORDER_BY;
import com.hannesdorfmann.sqlbrite.dao.sql.select.SELECT;
import com.hannesdorfmann.sqlbrite.dao.sql.select.WHERE;
import com.hannesdorfmann.sqlbrite.dao.sql.table.CREATE_TABLE;

import cz.alrenex.androidskeleton.db.dao.base.BaseDao;
import cz.alrenex.androidskeleton.domain.model.KeywordEntity;
import cz.alrenex.androidskeleton.domain.model.KeywordEntityMapper;
import cz.alrenex.androidskeleton.domain.model.article.Article;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.internal.util.ScalarSynchronousObservable;

/**
 * Dao for saving article keywords.
 */
public class ArticleKeywordsDao extends BaseDao {

    public ArticleKeywordsDao() {
    }

    @Override
    public void createTable(SQLiteDatabase db) {
        // The UNIQUE(article_id,keyword) pair is what the replace strategy in insert conflicts on,
        // and article_id may not be NULL.
        String[] cols = {
                "article_id TEXT NOT NULL",
                "keyword TEXT",
                "score NUMBER",
                "UNIQUE(article_id,keyword)"
        };

        db.execSQL(new CREATE_TABLE(getTableName(), cols).getSql());
    }

    /**
     * Insert an item to the object's table.
     *
     * @param item - item to be stored.
     * @return ID of the new row, -1 on error.
     */
    @Override
    public long insert(Object item) {
        // Any item that is not a KeywordEntity fails this cast with a ClassCastException.
        KeywordEntity _keywordEntity = (KeywordEntity) item;
        return db.insert("article_keywords", KeywordEntityMapper.contentValues()
                        .articleId(_keywordEntity.getArticleId())
                        .keyword(_keywordEntity.getKeyword())
                        .score(_keywordEntity.getScore())
                        .build(), SQLiteDatabase.CONFLICT_REPLACE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every old version from 1 to 12 falls through to one createTable call, so a database
        // upgraded from, say, version 5 gains the table once; version 13 and later do nothing
        // here.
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
                createTable(db);
        }
    }

    @Override
    public String getTableName() {
        return "article_keywords";
    }

    /**
     * Load article's keywords
     */
    public Observable<Article> loadKeywords(Article _article) {
        // A null or empty keyword list counts as not loaded and triggers the query.
        if (_article.getKeywords() != null && _article.getKeywords().size() > 0) {
            return Observable.just(_article);
        }

        Dao.QueryBuilder builder = query(new ORDER_BY(new
                WHERE(new FROM(new SELECT("*"), getTableName()), "article_id = ?")
                , "score DESC"));
        builder.args(new String[]{_article.getId()});
        // The query's list, even an empty one, replaces the article's keywords, and first() ends
        // the stream after that one result.
        return builder.run()
                .mapToList(KeywordEntityMapper.MAPPER)
                .doOnNext((Action1<List>) _keywords -> _article.setKeywords(_keywords))
                .map(_keywords -> _article)
                .first();
    }

}
