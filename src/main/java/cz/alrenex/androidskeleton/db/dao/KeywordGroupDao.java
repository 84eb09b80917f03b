/*
 * Stores keyword groups across two tables: keyword_groups holds one row per group id with its
 * title, and keyword_groups_keywords holds one row per (group_id, keyword) pair. insert overwrites
 * the group row and rewrites its keyword rows, getGroup reads the group as an observable and fills
 * its keyword list through loadKeywords, and deleteGroup and deleteAll clear the link rows as well
 * as the group rows. Both tables are created together in createTable.
 */
package cz.alrenex.androidskeleton.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.hannesdorfmann.sqlbrite.dao.Dao;
import com.hannesdorfmann.sqlbrite.dao.sql.select.FROM;
import com.hannesdorfmann.sqlbrite.dao.sql.select.SELECT;
import com.hannesdorfmann.sqlbrite.dao.sql.select.WHERE;
import com.hannesdorfmann.sqlbrite.dao.sql.table.CREATE_TABLE;
import com.squareup.sqlbrite.BriteDatabase;

import cz.alrenex.androidskeleton.db.dao.base.BaseDao;
import cz.alrenex.androidskeleton.domain.model.KeywordGroup;
import cz.alrenex.androidskeleton.domain.model.KeywordGroupMapper;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class KeywordGroupDao extends BaseDao<KeywordGroup> {

    @Override
    public long insert(KeywordGroup r) {
        ContentValues values = KeywordGroupMapper.contentValues()
                .id(r.getId())
                .title(r.getTitle())

                .build();

        // CONFLICT_REPLACE makes a second insert with the same id overwrite the stored title
        // instead of failing.
        long groupId =  db.insert(getTableName(), values, SQLiteDatabase.CONFLICT_REPLACE);

        // Clearing the group's old keyword rows first makes the stored set match r.getKeywords()
        // exactly; without it, keywords removed from the group would stay in the table.
        db.delete("keyword_groups_keywords", "group_id = ?", new String[]{r.getId()});

        for (String keyword : r.getKeywords()) {
            ContentValues keywordValues = new ContentValues();
            keywordValues.put("group_id", r.getId());
            keywordValues.put("keyword", keyword);
            // With UNIQUE (group_id,keyword) and CONFLICT_REPLACE, a keyword listed twice ends up
            // as a single row.
            db.insert("keyword_groups_keywords", keywordValues, SQLiteDatabase.CONFLICT_REPLACE);
        }

        return groupId;
    }

    public Observable<KeywordGroup> getGroup(String groupId) {
        SELECT select = new SELECT(new String[]{"*"});
        FROM from = new FROM(select, getTableName());
        Dao.QueryBuilder builder = query(new WHERE(from, "id = ?"));
        builder.args(new String[]{groupId});
        return builder
                .run()
                .mapToList(KeywordGroupMapper.MAPPER)
                .map(keywordGroups -> {
                    // The query yields a list; no row for the id becomes a null emission, which
                    // loadKeywords ignores.
                    if (keywordGroups == null || keywordGroups.isEmpty()) return null;
                    return keywordGroups.get(0);
                })
                .doOnNext((Action1<KeywordGroup>) this::loadKeywords);
    }

    public final void loadKeywords(KeywordGroup group) {
        if (group == null) return;

        Cursor cursor = db.query("SELECT * FROM keyword_groups_keywords WHERE group_id = ?", new String[]{group.getId()});

        List<String> keywords = new ArrayList<>();
        // With no matching rows, moveToFirst returns false and the group receives an empty list,
        // not null.
        if (cursor.moveToFirst()) {
            do {
                keywords.add(cursor.getString(cursor.getColumnIndex("keyword")));
            } while (cursor.moveToNext());
        }

        cursor.close();

        group.setKeywords(keywords);
    }

    @Override
    public long deleteAll() {
        // Link rows are removed first, and the count returned comes from the base class deleteAll.
        db.delete("keyword_groups_keywords", null, new String[0]);
        return super.deleteAll();
    }

    public Observable<Boolean> deleteGroup(String groupId) {
        // Nothing runs until subscription. Both deletes share one transaction, so a failure in
        // either rolls back both: onError is sent and the early return skips onNext. On success
        // the subscriber gets a single true followed by completion.
        return Observable.create((Observable.OnSubscribe<Boolean>) subscriber -> {

            BriteDatabase.Transaction transaction = newTransaction();
            try {

                db.delete("keyword_groups_keywords", "group_id = ?", new String[]{groupId});
                db.delete(getTableName(), "id = ?", new String[]{groupId});

                transaction.markSuccessful();
            } catch (Exception e)
            {
                e.printStackTrace();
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
    public void createTable(SQLiteDatabase database) {
        database.execSQL(new CREATE_TABLE(getTableName(),
                "id TEXT PRIMARY KEY", "title TEXT").getSql());

        // The UNIQUE pair keeps each keyword at most once per group.
        database.execSQL(new CREATE_TABLE("keyword_groups_keywords",
                "group_id TEXT", "keyword TEXT", "UNIQUE (group_id,keyword)").getSql());
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }

    @Override
    public String getTableName() {
        return "keyword_groups";
    }

}
