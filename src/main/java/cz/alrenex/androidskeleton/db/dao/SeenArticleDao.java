/*
 * Keeps a per-article seen value with hidden and synced flags in seen_articles. Local inserts stay
 * unsynced until markSynced or markAllSynced, getUnsyncedIds lists the ids still waiting, and
 * insertAll2 writes batches already marked synced. hideArticles uses the injected ArticleDao to
 * make sure a feed table exists before hiding every seen article that appears in it.
 */
package cz.alrenex.androidskeleton.db.dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.feed.mapping.ArticleSeenAction;

import com.hannesdorfmann.sqlbrite.dao.Dao;
import com.hannesdorfmann.sqlbrite.dao.sql.select.FROM;
import com.hannesdorfmann.sqlbrite.dao.sql.select.SELECT;
import com.hannesdorfmann.sqlbrite.dao.sql.select.WHERE;
import com.hannesdorfmann.sqlbrite.dao.sql.table.CREATE_TABLE;
import com.squareup.sqlbrite.BriteDatabase;

import cz.alrenex.androidskeleton.db.dao.base.BaseDao;
import cz.alrenex.androidskeleton.domain.model.article.Article;
import cz.alrenex.androidskeleton.domain.model.article.SeenArticle;
import cz.alrenex.androidskeleton.domain.model.article.SeenArticleMapper;
import cz.alrenex.androidskeleton.utils.ArrayUtils;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class SeenArticleDao extends BaseDao<SeenArticle> {

    public SeenArticleDao(ArticleDao articleDao) {
        this.articleDao = articleDao;
    }

    /**
     * Set by the constructor and used only by hideArticles to create the feed table.
     */
    public ArticleDao articleDao;

    public void markSynced(String articleId) {
        ContentValues updateValues = new ContentValues();
        updateValues.put("synced", 1);

        db.update(getTableName(), updateValues, "article_id = ?", new String[]{articleId});
    }

    /**
     * Marks as hidden every seen article that is also present in the given feed table.
     */
    public Observable<Integer> hideArticles(String tableToHide) {
        // The feed table must exist before the subquery below refers to it; tableToHide is
        // concatenated into the SQL and must be a valid table name.
        articleDao.createFeedTable(tableToHide);
        // The subquery picks article ids present in both the feed table and seen_articles, and
        // only those rows receive hidden = 1.
        String updateQuery = "article_id IN (SELECT " +
                tableToHide + ".article_id " +
                "FROM " + tableToHide + " " +
                "INNER JOIN " + getTableName() + " " +
                "ON " + tableToHide + ".article_id = " + getTableName() + ".article_id)";

        ContentValues contentValues = SeenArticleMapper.contentValues()
                .hidden(true)
                .build();

        return update(getTableName(), contentValues, updateQuery, new String[0]);
    }

    public Observable<List<String>> getUnsyncedIds(){
        SELECT select = new SELECT(new String[]{"article_id"});
        FROM from = new FROM(select, getTableName());

        // Emits the first column of every row whose synced flag is still 0.
        return query(new WHERE(from, "synced = 0"))
                .run()
                .mapToList(c -> c.getString(0));
    }

    public Observable<List<Article>> loadArticles(List<Article> input) {
        return Observable.from(input)
                .flatMap((Func1<Article, Observable<Article>>) ii -> fetchSeen(ii))
                .toList();
    }

    public Observable<Boolean> insertAll2(List<SeenArticle> seenArticles) {
        return Observable.create((Observable.OnSubscribe<Boolean>) subscriber -> {
            BriteDatabase.Transaction transaction = newTransaction();
            try {
                // The whole batch is written as synced, with CONFLICT_REPLACE overwriting existing
                // ids.
                for (SeenArticle seenArticle : seenArticles) {
                    ContentValues contentValues = SeenArticleMapper.contentValues()
                            .articleId(seenArticle.getArticleId())
                            .seen(seenArticle.getSeen())
                            .hidden(seenArticle.isHidden())
                            .synced(true)
                            .build();

                    db.insert(getTableName(), contentValues, SQLiteDatabase.CONFLICT_REPLACE);
                }
                transaction.markSuccessful();

            } catch (Exception e) {
                e.printStackTrace();
                // An exception rolls back the whole batch because markSuccessful is never reached,
                // and the early return prevents onNext.
                subscriber.onError(e);
                return;
            } finally {
                transaction.end();
            }

            subscriber.onNext(true);
            subscriber.onCompleted();
        });
    }

    @Override
    public long insert(SeenArticle article) {
        ContentValues contentValues = SeenArticleMapper.contentValues()
                .articleId(article.getArticleId())
                .seen(article.getSeen())
                .hidden(article.isHidden())
                .build();

        // synced is not set here, so a replaced row falls back to the column default of 0 and
        // counts as unsynced again.
        return db.insert(getTableName(), contentValues, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void markAllSynced() {
        ContentValues updateValues = new ContentValues();
        updateValues.put("synced", 1);

        // Touches only rows that are still unsynced.
        db.update(getTableName(), updateValues, "synced = 0", new String[0]);
    }

    public Observable<Article> fetchSeen(Article ii) {
        SELECT select = new SELECT(new String[]{"seen"});
        FROM from = new FROM(select, getTableName());
        Dao.QueryBuilder builder = query(new WHERE(from, "article_id = ?"));
        builder.args(new String[]{ii.getId()});
        Observable<Long> query = builder
                .run()
                .mapToList(c -> c.getLong(0))
                .first()
                .map(list -> ArrayUtils.isEmpty(list) ? Long.valueOf(0L) : list.get(0))
                .doOnNext((Action1<Long>) seen -> {
                    if (seen > 0) {
                        ii.setSeen(seen);
                    }
                });

        return query.flatMap(new ArticleSeenAction(ii));
    }

    @Override
    public void createTable(SQLiteDatabase database) {
        database.execSQL(
                new CREATE_TABLE(getTableName(),
                        "article_id TEXT PRIMARY KEY",
                        "seen INTEGER DEFAULT 1",
                        "hidden INTEGER DEFAULT 0",
                        "synced INTEGER DEFAULT 0"
                ).getSql()
        );
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    @Override
    public String getTableName() {
        return "seen_articles";
    }
}
