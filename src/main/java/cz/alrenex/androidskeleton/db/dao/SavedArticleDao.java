/*
 * Tracks saved articles with a saved flag, a display order and synced/deleted flags for syncing.
 * Local removals are soft: markDeleted flags a row deleted and unsynced, and purgeDeleted later
 * drops those rows and marks everything synced. saveOrder replaces the synced rows with a given id
 * list, and fetchSaved/loadArticles copy the saved state onto Article objects.
 */
package cz.alrenex.androidskeleton.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.feed.mapping.ArticleSavedAction;

import com.hannesdorfmann.sqlbrite.dao.Dao;
import com.hannesdorfmann.sqlbrite.dao.sql.select.FROM;
import com.hannesdorfmann.sqlbrite.dao.sql.select.SELECT;
import com.hannesdorfmann.sqlbrite.dao.sql.select.WHERE;
import com.hannesdorfmann.sqlbrite.dao.sql.table.CREATE_TABLE;
import com.squareup.sqlbrite.BriteDatabase;

import cz.alrenex.androidskeleton.db.dao.base.BaseDao;
import cz.alrenex.androidskeleton.domain.model.article.Article;
import cz.alrenex.androidskeleton.domain.model.article.SavedArticle;
import cz.alrenex.androidskeleton.domain.model.article.SavedArticleMapper;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class SavedArticleDao extends BaseDao<SavedArticle> {

    public void markDeleted(String articleId) {
        ContentValues updateValues = new ContentValues();
        // The row is kept, flagged deleted and unsynced, so the removal waits for purgeDeleted;
        // fetchSaved already ignores it.
        updateValues.put("deleted", 1);
        updateValues.put("synced", 0);

        db.update(getTableName(), updateValues, "article_id = ?", new String[]{articleId});
    }

    public int getMaxOrder() {
        // Only the first row is read, and order stays 0 if the cursor has no row.
        Cursor cursor = db.query("select max(ord) from " + getTableName(), new String[0]);

        int order = 0;

        if (cursor.moveToFirst()) {
            order = cursor.getInt(0);
        }

        cursor.close();
        return order;
    }

    public void purgeDeleted() {
        ContentValues updateValues = new ContentValues();
        updateValues.put("synced", 1);
        // Removes soft-deleted rows, then the update with no where clause marks every remaining
        // row synced.
        db.delete(getTableName(), "deleted = 1", new String[0]);
        db.update(getTableName(), updateValues, null, new String[0]);
    }

    /**
     * Replaces the synced rows by the given ids in their order and returns the ids of all
     * rows not marked as deleted, or null when the transaction failed.
     */
    public List<String> saveOrder(List<String> articleIds) {
        BriteDatabase.Transaction transaction = newTransaction();
        try {
            List<String> ids = new ArrayList<>();

            // Only synced rows are dropped, so rows with unsynced local changes, pending deletions
            // included, survive the replacement.
            db.delete(getTableName(), "synced = 1", new String[0]);

            int order = 0;
            // ord follows list position starting at 0. CONFLICT_IGNORE leaves an id that still has
            // a local unsynced row untouched. For example, with [a, b, c] and b unsynced, a gets
            // 0, c gets 2 and b keeps its old row.
            for (String articleId : articleIds) {
                ContentValues updateValues = SavedArticleMapper.contentValues()
                        .articleId(articleId)
                        .saved(true)
                        .order(order)
                        .build();
                String table = getTableName();
                db.insert(table, updateValues, SQLiteDatabase.CONFLICT_IGNORE);
                order++;
            }

            // Despite the variable name, this collects ids rather than counting them: every
            // non-deleted row, including unsynced rows kept above.
            String countQuery = "SELECT * FROM " + getTableName() + " WHERE deleted = 0";
            Cursor cursor = db.query(countQuery, new String[0]);

            String idColumnName = "article_id";
            while (cursor.moveToNext()) {
                String articleId = cursor.getString(cursor.getColumnIndex(idColumnName));
                ids.add(articleId);
            }

            cursor.close();

            transaction.markSuccessful();

            return ids;
        } catch (Exception e) {
            // On any exception the transaction ends without markSuccessful, so all deletes and
            // inserts roll back and the caller receives null.
            e.printStackTrace();
            return null;
        } finally {
            transaction.end();
        }
    }

    @Override
    public long insert(SavedArticle article) {
        ContentValues values = SavedArticleMapper.contentValues()
                .articleId(article.getArticleId())
                .saved(article.isSaved())
                .order(article.getOrder())
                .build();

        return db.insert(getTableName(), values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Each article is filled through fetchSaved, whose first() makes every inner stream complete,
     * so toList emits once after all articles are processed.
     */
    public Observable<List<Article>> loadArticles(List<Article> input) {
        return Observable.from(input)
                .flatMap((Func1<Article, Observable<Article>>) ii -> fetchSaved(ii))
                .toList();
    }

    public long insertWithSync(SavedArticle article, boolean synced) {
        ContentValues values = SavedArticleMapper.contentValues()
                .articleId(article.getArticleId())
                .saved(article.isSaved())
                .order(article.getOrder())
                .build();

        // Sets synced explicitly, whereas insert leaves it to the column default of 0.
        values.put("synced", synced);

        return db.insert(getTableName(), values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Schemas from versions 1 and 2 lack the three sync columns that createTable now defines.
        if (oldVersion == 1 || oldVersion == 2) {
            db.execSQL("ALTER TABLE saved_articles ADD COLUMN synced INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE saved_articles ADD COLUMN deleted INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE saved_articles ADD COLUMN ord INTEGER");
        }
    }

    public Observable<Article> fetchSaved(Article ii) {
        SELECT select = new SELECT(new String[]{"saved"});
        FROM from = new FROM(select, getTableName());
        Dao.QueryBuilder builder = query(new WHERE(from, "article_id = ? AND deleted = 0"));
        builder.args(new String[]{ii.getId()});
        // A missing or deleted row yields false, and first() takes only the current value so the
        // stream completes instead of tracking later changes.
        Observable<Boolean> query = builder
                .run()
                .mapToOneOrDefault(c -> c.getInt(0) == 1, false)
                .first()
                .doOnNext((Action1<Boolean>) b -> ii.setSaved(b));

        return query.flatMap(new ArticleSavedAction(ii));
    }

    @Override
    public void createTable(SQLiteDatabase database) {
        database.execSQL(
                new CREATE_TABLE(getTableName(),
                        "article_id TEXT PRIMARY KEY",
                        "saved INTEGER DEFAULT 1",
                        "synced INTEGER DEFAULT 0",
                        "deleted INTEGER DEFAULT 0",
                        "ord INTEGER"
                ).getSql()
        );
    }

    @Override
    public String getTableName() {
        return "saved_articles";
    }
}
