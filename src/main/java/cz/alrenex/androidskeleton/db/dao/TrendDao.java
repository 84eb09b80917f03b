/*
 * Persists trends in a trends table plus two link tables, trend_category and trend_images, each
 * holding one row per trend and value pair. insert writes the link rows first and the trend row
 * last, and deleteAll clears both link tables before the trends table. Reads run as SQLBrite query
 * observables. Each list of trends is mapped from rows, and every trend is filled with its image
 * list through loadImages. In findAll it also gets its category through the injected CategoryDao,
 * and then the trends are gathered back into one list.
 */
package cz.alrenex.androidskeleton.db.dao;

import android.database.sqlite.SQLiteDatabase;

import com.hannesdorfmann.sqlbrite.dao.sql.select.FROM;
import com.hannesdorfmann.sqlbrite.dao.sql.select.INNER_JOIN;
import com.hannesdorfmann.sqlbrite.dao.sql.select.ON;
import com.hannesdorfmann.sqlbrite.dao.sql.select.SELECT;
import com.hannesdorfmann.sqlbrite.dao.sql.select.WHERE;
import com.hannesdorfmann.sqlbrite.dao.sql.table.CREATE_TABLE;

import cz.alrenex.androidskeleton.db.dao.base.BaseDao;
import cz.alrenex.androidskeleton.domain.model.Trend;
import cz.alrenex.androidskeleton.domain.model.TrendCategoryRelationMapper;
import cz.alrenex.androidskeleton.domain.model.TrendImage;
import cz.alrenex.androidskeleton.domain.model.TrendImageMapper;
import cz.alrenex.androidskeleton.domain.model.TrendMapper;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class TrendDao extends BaseDao<Trend> {

  /**
   * Read only by findAll, to attach a category to each trend.
   */
  public CategoryDao categoryDao;

  public TrendDao(CategoryDao categoryDao) {
    this.categoryDao = categoryDao;
  }

  /**
   * A null category or image list skips that link table. CONFLICT_REPLACE works with the UNIQUE
   * pairs from createTable, so inserting the same trend twice replaces its link rows and its trend
   * row instead of adding copies. The value returned is the row id from the trends insert, not
   * from the link inserts.
   */
  @Override
  public long insert(Trend trend) {
    if (trend.getCategories() != null) {
      for(String category : trend.getCategories()) {
        db.insert("trend_category", TrendCategoryRelationMapper.contentValues()
            .categoryId(category)
            .trendId(trend.getId())
            .build(), SQLiteDatabase.CONFLICT_REPLACE);
      }
    }

    if (trend.getImages() != null) {
      for(String image : trend.getImages()) {
        db.insert("trend_images", TrendImageMapper.contentValues()
            .trendId(trend.getId())
            .image(image)
            .build(), SQLiteDatabase.CONFLICT_REPLACE);
      }
    }

    return db.insert("trends", TrendMapper.contentValues()
        .id(trend.getId())
        .title(trend.getTitle())
        .description(trend.getDescription())
        .numberOfArticles(trend.getNumberOfArticles())
        .enabled(trend.getEnabled())
        .build(), SQLiteDatabase.CONFLICT_REPLACE);
  }

  /**
   * The link tables have no primary key. Their UNIQUE (trend_id, value) pairs are what let
   * CONFLICT_REPLACE in insert act as an upsert.
   */
  @Override public void createTable(SQLiteDatabase db) {
    db.execSQL(new CREATE_TABLE("trends",
        "id TEXT PRIMARY KEY",
        "title TEXT",
        "description TEXT",
        "number_of_articles INTEGER",
        "enabled INTEGER DEFAULT 0").getSql());

    db.execSQL(new CREATE_TABLE("trend_category",
        "category_id TEXT",
        "trend_id TEXT",
        "UNIQUE (trend_id,category_id)").getSql());

    db.execSQL(new CREATE_TABLE("trend_images",
        "trend_id TEXT",
        "image TEXT",
        "UNIQUE (trend_id,image)").getSql());
  }

  @Override public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

  }

  /**
   * The link rows are deleted first. Then the base implementation runs, and its count is what is
   * returned.
   */
  @Override
  public long deleteAll() {
    db.delete("trend_images", null);
    db.delete("trend_category", null);
    return super.deleteAll();
  }

  /**
   * Joins trends to trend_category on trend_id = id and keeps the rows whose category_id matches
   * the argument. first() on each image query makes it complete after one emission, which toList
   * needs before it can emit. The outer query still emits again whenever the tables change.
   * Categories are not loaded here.
   */
  public Observable<List<Trend>> findByCategory(String categoryId) {
    return query(
        new WHERE(
            new ON(
                new INNER_JOIN(
                new FROM(
                    new SELECT("*"), "trends"),
                "trend_category"),
                "trend_id = id"),
            "category_id = ?")
    ).args(categoryId)
        .run()
        .mapToList(TrendMapper.MAPPER)
        .flatMap(s ->
          Observable.from(s)
              .flatMap(trend ->
              loadImages(trend.getId())
                  .first()
                  .doOnNext(images -> trend.setImages(images))
                  .flatMap(c -> Observable.just(trend))
              )
              .toList()
        );
  }

  /**
   * For each trend, the images load first and then the category from categoryDao. Each inner query
   * is cut to one emission with first(), so every per-trend chain ends and toList can emit the
   * full list.
   */
  public Observable<List<Trend>> findAll() {
    return query(new FROM(new SELECT("*"), "trends")).run().mapToList(TrendMapper.MAPPER)
        .flatMap(s -> Observable
            .from(s)
            .flatMap(toUpdate -> loadImages(toUpdate.getId())
                .first()
                .doOnNext(images -> toUpdate.setImages(images))
                .flatMap(a -> categoryDao.getTrendCategory(toUpdate.getId()).first())
                .doOnNext(c -> toUpdate.setCategory(c))
                .flatMap(c -> Observable.just(toUpdate)))
            .toList());
  }

  /**
   * Returns only the image column of the trend's trend_images rows, so a trend with no rows gives
   * an empty list.
   */
  public final Observable<List<String>> loadImages(String trendId) {
    return query(
        new WHERE(
            new FROM(
                new SELECT("*"), "trend_images"),
            "trend_id = ?")
        ).args(trendId)
              .run()
              .mapToList(TrendImageMapper.MAPPER)
              .map(logs -> {
                List<String> images = new ArrayList<>();
                for(TrendImage trendImage : logs) {
                  images.add(trendImage.getImage());
                }
                return images;
              });
  }

  @Override public String getTableName() {
    return "trends";
  }

}
