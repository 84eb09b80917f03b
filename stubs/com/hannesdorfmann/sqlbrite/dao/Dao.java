// Stand-in for sqlbrite-dao's Dao: a table's data access over SqlBrite's BriteDatabase.
package com.hannesdorfmann.sqlbrite.dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.hannesdorfmann.sqlbrite.dao.sql.SqlCompileable.CompileableStatement;
import com.hannesdorfmann.sqlbrite.dao.sql.SqlFinishedStatement;
import com.squareup.sqlbrite.BriteDatabase;
import com.squareup.sqlbrite.QueryObservable;

import rx.Observable;

public abstract class Dao {

    /** A query waiting for its arguments; run() hands it to SqlBrite, which reruns it when its tables change. */
    public class QueryBuilder {
        private final SqlFinishedStatement statement;
        private String[] args = new String[0];

        QueryBuilder(SqlFinishedStatement statement) {
            this.statement = statement;
        }

        public QueryBuilder args(String... args) {
            this.args = args;
            return this;
        }

        public QueryObservable run() {
            CompileableStatement compiled = statement.asCompileableStatement();
            return db.createQuery(compiled.tables, compiled.sql, args);
        }
    }

    public BriteDatabase db;

    public abstract void createTable(SQLiteDatabase database);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    void setSqlBriteDb(BriteDatabase db) {
        this.db = db;
    }

    public BriteDatabase.Transaction newTransaction() {
        return db.newTransaction();
    }

    public QueryBuilder query(SqlFinishedStatement statement) {
        return new QueryBuilder(statement);
    }

    protected Observable<Integer> update(String table, ContentValues values, String whereClause, String... whereArgs) {
        return Observable.defer(() -> Observable.just(db.update(table, values, whereClause, whereArgs)));
    }

    protected Observable<Integer> delete(String table, String whereClause, String... whereArgs) {
        return Observable.defer(() -> Observable.just(db.delete(table, whereClause, whereArgs)));
    }
}
