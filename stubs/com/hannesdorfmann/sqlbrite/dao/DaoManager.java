// Stand-in for sqlbrite-dao's DaoManager: opens the database through SqlBrite and hands it to the DAOs.
package com.hannesdorfmann.sqlbrite.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.squareup.sqlbrite.BriteDatabase;
import com.squareup.sqlbrite.SqlBrite;

import java.util.LinkedHashSet;
import java.util.Set;

import rx.schedulers.Schedulers;

public class DaoManager {

    private final BriteDatabase db;

    private DaoManager(Builder builder) {
        if (builder.name == null || builder.version < 1 || builder.daos.isEmpty()) {
            throw new IllegalArgumentException("Database name, version and at least one DAO are required");
        }
        final Set<Dao> daos = builder.daos;
        SQLiteOpenHelper openHelper = new SQLiteOpenHelper(builder.context, builder.name, null, builder.version) {
            @Override public void onCreate(SQLiteDatabase database) {
                for (Dao dao : daos) {
                    dao.createTable(database);
                }
            }

            @Override public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
                for (Dao dao : daos) {
                    dao.onUpgrade(database, oldVersion, newVersion);
                }
            }
        };
        db = SqlBrite.create().wrapDatabaseHelper(openHelper, Schedulers.io());
        for (Dao dao : daos) {
            dao.setSqlBriteDb(db);
        }
    }

    public BriteDatabase getDatabase() {
        return db;
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private final Set<Dao> daos = new LinkedHashSet<>();
        private String name;
        private int version;

        private Builder(Context context) {
            // An Application that is still attaching has no application context yet: it is its own.
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder databaseName(String name) {
            this.name = name;
            return this;
        }

        public Builder version(int version) {
            this.version = version;
            return this;
        }

        public Builder add(Dao dao) {
            daos.add(dao);
            return this;
        }

        public DaoManager build() {
            return new DaoManager(this);
        }
    }
}
