/*
 * Stores the user's feed entries in feed_categories: one row per entry, with an ord position, a
 * type, and one foreign id column for each kind of target. The single-row finders query one column
 * and emit the first match or null. The list readers sort by ord and then, depending on type, look
 * up the related category, keyword group, source or region through the four injected DAOs. Each
 * lookup is cut to one emission so the per-row chains finish and toList can emit. updateOrder and
 * appendCategory set ord values for reordering and for adding an entry at the end.
 */
package cz.alrenex.androidskeleton.db.dao;

import android.database.sqlite.SQLiteDatabase;

import com.hannesdorfmann.sqlbrite.dao.sql.select.FROM;
import com.hannesdorfmann.sqlbrite.dao.sql.select.ORDER_BY;
import com.hannesdorfmann.sqlbrite.dao.sql.select.SELECT;
import com.hannesdorfmann.sqlbrite.dao.sql.select.WHERE;
import com.hannesdorfmann.sqlbrite.dao.sql.table.CREATE_TABLE;

import cz.alrenex.androidskeleton.db.dao.base.BaseDao;
import cz.alrenex.androidskeleton.domain.model.FeedCategory;
import cz.alrenex.androidskeleton.domain.model.FeedCategoryMapper;

import java.util.List;

import rx.Observable;

public class UserCategoryDao extends BaseDao<FeedCategory> {

  /**
   * The four DAOs are read only by findDigestAndCategories and findAllWithRelations, to fill in
   * the related object for each row.
   */
  public final CategoryDao categoryDao;
  public final SourceDao sourceDao;
  public final KeywordGroupDao keywordGroupDao;
  public final RegionDao regionDao;

  public UserCategoryDao(CategoryDao categoryDao, SourceDao sourceDao, KeywordGroupDao keywordGroupDao, RegionDao regionDao) {
    this.categoryDao = categoryDao;
    this.sourceDao = sourceDao;
    this.keywordGroupDao = keywordGroupDao;
    this.regionDao = regionDao;
  }

  /**
   * For a given row, findAllWithRelations reads only one of category_id, source_id, kw_group_id,
   * user_source_id and region_id, picked by type.
   */
  @Override public void createTable(SQLiteDatabase db) {
    db.execSQL(new CREATE_TABLE("feed_categories",
        "id TEXT PRIMARY KEY",
        "ord NUMBER",
        "name TEXT",
        "category_id TEXT",
        "source_id TEXT",
        "kw_group_id TEXT",
        "user_source_id TEXT",
        "gradient_end_color TEXT",
        "region_id TEXT",
        "gradient_start_color TEXT",
        "type TEXT"
    ).getSql());
  }

  @Override public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
  }

  /**
   * FeedCategory builds its own column values. CONFLICT_REPLACE overwrites any existing row that
   * has the same id.
   */
  @Override public long insert(FeedCategory category) {
    return db.insert("feed_categories", category.getContentValues(), SQLiteDatabase.CONFLICT_REPLACE);
  }

  /**
   * Sets each entry's order to its list index, so [A, B, C] get 0, 1 and 2. The entries are then
   * written through insertAll, whose replace-on-id insert overwrites the stored rows. The list
   * items are changed in place.
   */
  public Observable<Boolean> updateOrder(List<FeedCategory> list) {
    for (int i = 0; i < list.size(); i++) {
      list.get(i).setOrder(i);
    }
    return insertAll(list);
  }

  /**
   * The int id is turned into a string, because the id column is TEXT and the argument is bound as
   * text.
   */
  public Observable<Integer> deleteById(int id) {
    return delete("feed_categories", "id = ?", id + "");
  }

  /**
   * Emits the first row with this category_id, or null when none matches. It emits again each time
   * the table changes.
   */
  public Observable<FeedCategory> findByCategoryId(String id) {
    return query(new WHERE(new FROM(new SELECT("*"), "feed_categories"), "category_id = ?")).args(id)
        .run()
        .mapToList(FeedCategoryMapper.MAPPER)
        .map(list -> {
          if (list == null || list.size() == 0) {
            return null;
          } else {
            return list.get(0);
          }
        });
  }

  public Observable<FeedCategory> findBySourceId(String id) {
    return query(new WHERE(new FROM(new SELECT("*"), "feed_categories"), "source_id = ?")).args(id)
        .run()
        .mapToList(FeedCategoryMapper.MAPPER)
        .map(list -> {
          if (list == null || list.size() == 0) {
            return null;
          } else {
            return list.get(0);
          }
        });
  }

  public Observable<FeedCategory> findByUserSourceId(String id) {
    return query(new WHERE(new FROM(new SELECT("*"), "feed_categories"), "user_source_id = ?")).args(id)
        .run()
        .mapToList(FeedCategoryMapper.MAPPER)
        .map(list -> {
          if (list == null || list.size() == 0) {
            return null;
          } else {
            return list.get(0);
          }
        });
  }

  /**
   * Places the entry one past the given order, so a current maximum of 4 gives order 5. The object
   * passed in is changed and then returned.
   */
  public static FeedCategory withOrder(FeedCategory category, Integer order) {
    category.setOrder(order.intValue() + 1);
    return category;
  }

  /**
   * Reads MAX(ord) once with first() and returns the entry with an order after it. Nothing is
   * written here, so the caller must still insert the entry.
   */
  public Observable<FeedCategory> appendCategory(FeedCategory category) {
    return query(new FROM(new SELECT("MAX(ord)"), "feed_categories")).run().mapToOne(cursor -> {
      cursor.moveToFirst();
      return cursor.getInt(0);
    })
        .first()
        .map(order -> withOrder(category, order));
  }

  public Observable<FeedCategory> findByKeywordGroupId(String id) {
    return query(new WHERE(new FROM(new SELECT("*"), "feed_categories"), "kw_group_id = ?")).args(id)
        .run()
        .mapToList(FeedCategoryMapper.MAPPER)
        .map(list -> {
          if (list == null || list.size() == 0) {
            return null;
          } else {
            return list.get(0);
          }
        });
  }

  /**
   * Picks the entry whose type is DIGEST. The type literal is bound as an argument rather than
   * written into the SQL.
   */
  public Observable<FeedCategory> findDigest() {
    return query(new WHERE(new FROM(new SELECT("*"), "feed_categories"), "type = ?")).args("DIGEST")
        .run()
        .mapToList(FeedCategoryMapper.MAPPER)
        .map(list -> {
          if (list == null || list.size() == 0) {
            return null;
          } else {
            return list.get(0);
          }
        });
  }

  /**
   * Only CATEGORY rows get their category loaded, and DIGEST rows pass through unchanged. The
   * per-row chains are combined with flatMap, which merges them as they complete.
   */
  public Observable<List<FeedCategory>> findDigestAndCategories() {
    WHERE select = new WHERE(
        new FROM(
            new SELECT("*"), "feed_categories"
        ),
        "type = 'DIGEST' OR type = 'CATEGORY'");
    return query(
        new ORDER_BY(select, "ord ASC")
    ).run()
        .mapToList(FeedCategoryMapper.MAPPER)
        .flatMap(logs -> Observable.from(logs).flatMap(feedCategory -> {

          switch (feedCategory.getType()) {
            case "CATEGORY":
              return categoryDao.getCategoryById(feedCategory.getCategoryId())
                  .first()
                  .doOnNext(c -> feedCategory.setCategory(c))
                  .flatMap(f -> Observable.just(feedCategory));
            default:
              return Observable.just(feedCategory);
          }
        }).toList());
  }

  /**
   * The Integer id is bound in its string form.
   */
  public Observable<FeedCategory> findById(Integer id) {
    return query(new WHERE(new FROM(new SELECT("*"), "feed_categories"), "id = ?")).args(id.toString())
        .run()
        .mapToList(FeedCategoryMapper.MAPPER)
        .map(list -> {
          if (list == null || list.size() == 0) {
            return null;
          } else {
            return list.get(0);
          }
        });
  }

  /**
   * concatMap handles one row at a time, so the list keeps the ord ASC order of the query. Both
   * SOURCE and USER_SOURCE fill the source field. SOURCE looks it up by resource id from
   * source_id, while USER_SOURCE looks it up by id from user_source_id. Unknown types pass through
   * with no related object.
   */
  public Observable<List<FeedCategory>> findAllWithRelations() {
    return query(
        new ORDER_BY(
            new FROM(
                new SELECT("*"), "feed_categories"
            ),
            "ord ASC"
        )
    ).run()
        .mapToList(FeedCategoryMapper.MAPPER)
        .flatMap(logs -> Observable.from(logs).concatMap(feedCategory -> {

          switch (feedCategory.getType()) {
            case "CATEGORY":
              return categoryDao.getCategoryById(feedCategory.getCategoryId())
                  .first()
                  .doOnNext(c -> feedCategory.setCategory(c))
                  .flatMap(f -> Observable.just(feedCategory));

            case "KEYWORDS":
              return keywordGroupDao.getGroup(feedCategory.getKeywordGroupId())
                  .first()
                  .doOnNext(c -> feedCategory.setKeywordGroup(c))
                  .flatMap(f -> Observable.just(feedCategory));

            case "SOURCE":
              return sourceDao.findByResourceId(feedCategory.getSourceId())
                  .first()
                  .doOnNext(c -> feedCategory.setSource(c))
                  .flatMap(f -> Observable.just(feedCategory));

            case "USER_SOURCE":
              return sourceDao.findById(feedCategory.getUserSourceId())
                  .first()
                  .doOnNext(c -> feedCategory.setSource(c))
                  .flatMap(f -> Observable.just(feedCategory));

            case "REGION":

              return regionDao.getRegion(feedCategory.getRegionId())
                  .first()
                  .doOnNext(c -> feedCategory.setRegion(c))
                  .flatMap(f -> Observable.just(feedCategory));

            default:
              return Observable.just(feedCategory);
          }
        }).toList());
  }

  /**
   * Uses the same first-match-or-null mapping as the other finders, on region_id.
   */
  public Observable<FeedCategory> findByRegionId(String id) {
    return query(new WHERE(new FROM(new SELECT("*"), "feed_categories"), "region_id = ?")).args(id)
        .run()
        .mapToList(FeedCategoryMapper.MAPPER)
        .map(list -> {
          if (list == null || list.size() == 0) {
            return null;
          } else {
            return list.get(0);
          }
        });
  }

  @Override public String getTableName() {
    return "feed_categories";
  }

}
