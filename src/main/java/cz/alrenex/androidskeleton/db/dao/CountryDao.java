/*
 * Stores countries keyed by their code in the countries table and looks them up by one code, by a
 * list of codes, or all at once. Insert replaces a row whose code already exists.
 */
package cz.alrenex.androidskeleton.db.dao;

import android.database.sqlite.SQLiteDatabase;

import com.hannesdorfmann.sqlbrite.dao.Dao;
import com.hannesdorfmann.sqlbrite.dao.sql.select.FROM;
import com.hannesdorfmann.sqlbrite.dao.sql.select.SELECT;
import com.hannesdorfmann.sqlbrite.dao.sql.select.WHERE;
import com.hannesdorfmann.sqlbrite.dao.sql.table.CREATE_TABLE;

import cz.alrenex.androidskeleton.db.dao.base.BaseDao;
import cz.alrenex.androidskeleton.domain.model.Country;
import cz.alrenex.androidskeleton.domain.model.CountryMapper;

import java.util.List;

import rx.Observable;

public class CountryDao extends BaseDao {


    @Override
    public void createTable(SQLiteDatabase db) {
        final String[] cols = {
                "code TEXT PRIMARY KEY",
                "name TEXT"
        };
        db.execSQL(new CREATE_TABLE(getTableName(), cols).getSql());
    }

    @Override
    public long insert(Object _itm) {
        // Any item that is not a Country fails this cast.
        Country country = (Country) _itm;
        return db.insert("countries", country.getContentValues(), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public Observable<Country> getCountryByCode(String _code) {
        SELECT select = new SELECT("*");
        // code is the primary key, so at most one row can match, and first() completes after the
        // first result.
        Dao.QueryBuilder builder = query(new WHERE(new FROM(select, getTableName()), "code = ?"));
        builder.args(new String[]{_code});
        return builder.run()
                .mapToOne(CountryMapper.MAPPER)
                .first();
    }

    public Observable<List<Country>> getCountries() {
        SELECT select = new SELECT("countries.*");
        // There is no first() here, so the stream stays open after the first list.
        return query(new FROM(select, getTableName()))
                .run()
                .mapToList(CountryMapper.MAPPER);
    }
    public Observable<List<Country>> getCountriesByCodes(List<String> _codes) {
        // This runs one lookup query per code and gathers the results into a single
        // list.
        return Observable.from(_codes)
                .flatMap(_s -> {
                    // first() lets each lookup complete so toList can emit. A code with no row
                    // adds nothing, and flatMap does not promise the order of the input codes.
                    Dao.QueryBuilder builder = query(new WHERE(new FROM(new SELECT("*"), getTableName()), "code = ?"));
                    builder.args(new String[]{_s});
                    return builder.run()
                            .mapToList(CountryMapper.MAPPER)
                            .first()
                            .flatMap(_l -> Observable.from(_l));
                })
                .toList();

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Databases from versions 1 to 4 get the table created, and later versions are left alone.
        if (oldVersion==1 || oldVersion==2||oldVersion==3||oldVersion==4){
            createTable(db);
        }
    }

    @Override
    public String getTableName() {
        return "countries";
    }
}
