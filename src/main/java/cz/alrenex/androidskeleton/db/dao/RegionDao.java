/*
 * Stores regions by id and reads a single region joined with its favorite state and feed category.
 * getRegion runs the joined query built by buildJoinQuery and maps rows with RegionMapper, and
 * onUpgrade adds the image column for old schema versions.
 */
package cz.alrenex.androidskeleton.db.dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.hannesdorfmann.sqlbrite.dao.Dao;
import com.hannesdorfmann.sqlbrite.dao.sql.select.FROM;
import com.hannesdorfmann.sqlbrite.dao.sql.select.LEFT_OUTER_JOIN;
import com.hannesdorfmann.sqlbrite.dao.sql.select.ON;
import com.hannesdorfmann.sqlbrite.dao.sql.select.SELECT;
import com.hannesdorfmann.sqlbrite.dao.sql.select.WHERE;
import com.hannesdorfmann.sqlbrite.dao.sql.table.CREATE_TABLE;

import cz.alrenex.androidskeleton.db.dao.base.BaseDao;
import cz.alrenex.androidskeleton.domain.model.Region;
import cz.alrenex.androidskeleton.domain.model.RegionMapper;

import rx.Observable;

public class RegionDao extends BaseDao<Region> {

    @Override
    public long insert(Region region) {
        // The region supplies its own column values, and CONFLICT_REPLACE overwrites any existing
        // row with the same id.
        ContentValues values = region.getContentValues();
        return db.insert(getTableName(), values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public Observable<Region> getRegion(String regionId) {
        ON onQuery = buildJoinQuery();
        // The id is qualified with the table name because the query joins other tables into the
        // same result.
        Dao.QueryBuilder builder = query(new WHERE(onQuery, "regions.id = ?"));
        builder.args(new String[]{regionId});

        return builder
                .run()
                .mapToList(RegionMapper.MAPPER)
                .map(regions -> regions != null && regions.size() > 0 ? regions.get(0) : null);
    }

    public final ON buildJoinQuery() {
        // regions.* plus the joined columns lets the mapper read favorite and category data
        // together with each region.
        SELECT selectRegions = new SELECT(new String[]{
                "regions.*, feed_categories.region_id, regions_favorites.favorite_id, regions_favorites.favorite"});
        FROM from = new FROM(selectRegions, getTableName());
        // LEFT OUTER joins keep a region that has no favorite or category row; the joined columns
        // are then null.
        LEFT_OUTER_JOIN favoritesJoin = new LEFT_OUTER_JOIN(from, "regions_favorites");
        ON favoritesOn = new ON(favoritesJoin, "regions.id = regions_favorites.favorite_id");
        LEFT_OUTER_JOIN leftOuterJoin = new LEFT_OUTER_JOIN(favoritesOn, "feed_categories");
        return new ON(leftOuterJoin, "regions.id = feed_categories.region_id");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int i, int i1) {
        // Schemas from versions 1 to 3 lack the image column that createTable includes, so only
        // those versions get the ALTER.
        if(i == 1 || i == 2 || i == 3) {
            database.execSQL("ALTER TABLE regions  ADD COLUMN image TEXT");
        }
    }

    @Override
    public void createTable(SQLiteDatabase database) {
        database.execSQL(
                new CREATE_TABLE(getTableName(),
                        "id TEXT PRIMARY KEY",
                        "title TEXT",
                        "country VARCHAR(2)",
                        "parent NUMBER",
                        "image TEXT"
                ).getSql()
        );
    }

    @Override
    public String getTableName() {
        return "regions";
    }
}
