/*
 * Stores article categories in the categories table, where parent_id links a category to its
 * parent, and reads them back as Rx streams. Most reads left-join categories_favorites and
 * feed_categories, so a category is returned whether or not it has a favorite or feed row. Inner
 * joins on source_category, trend_category or article_category find the categories of a source,
 * trend or article. Nested lists are built one level deep by running one getSubcategories query
 * per parent and storing the result on that parent with setSubcategories. Reads that end in
 * first() complete after one result, which lets a toList downstream emit; the others keep the
 * query open.
 */
package cz.alrenex.androidskeleton.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.hannesdorfmann.sqlbrite.dao.Dao;
import com.hannesdorfmann.sqlbrite.dao.sql.select.FROM;
import com.hannesdorfmann.sqlbrite.dao.sql.select.GROUP_BY;
import com.hannesdorfmann.sqlbrite.dao.sql.select.INNER_JOIN;
import com.hannesdorfmann.sqlbrite.dao.sql.select.LEFT_OUTER_JOIN;
import com.hannesdorfmann.sqlbrite.dao.sql.select.LIMIT;
import com.hannesdorfmann.sqlbrite.dao.sql.select.ON;
import com.hannesdorfmann.sqlbrite.dao.sql.select.ORDER_BY;
import com.hannesdorfmann.sqlbrite.dao.sql.select.SELECT;
import com.hannesdorfmann.sqlbrite.dao.sql.select.WHERE;
import com.hannesdorfmann.sqlbrite.dao.sql.table.CREATE_TABLE;
import com.squareup.sqlbrite.SqlBrite;

import cz.alrenex.androidskeleton.db.dao.base.BaseDao;
import cz.alrenex.androidskeleton.domain.model.ArticleCategory;
import cz.alrenex.androidskeleton.domain.model.ArticleCategoryMapper;
import cz.alrenex.androidskeleton.domain.model.Source;
import cz.alrenex.androidskeleton.domain.model.article.Article;
import cz.alrenex.androidskeleton.utils.ArrayUtils;
import cz.alrenex.androidskeleton.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.internal.util.ScalarSynchronousObservable;

@SuppressWarnings({"Guava", "unchecked"})
public class CategoryDao extends BaseDao {

    public CategoryDao() {
    }

    @Override
    public void createTable(SQLiteDatabase db) {
        // parent_id is NULL for a root category; getRootCategories relies on that, and
        // getSubcategories matches children on it.
        String[] cols = {
                "id NUMBER PRIMARY KEY",
                "color TEXT",
                "name TEXT",
                "name_normalized TEXT",
                "ord NUMBER",
                "gradient_start TEXT",
                "gradient_end TEXT",
                "parent_id NUMBER",
                "favorite_autoswitch NUMBER",
                "image TEXT",
                "bg_image TEXT",
                "icon TEXT"
        };

        db.execSQL(new CREATE_TABLE(getTableName(), cols).getSql());
    }

    /**
     * Insert an item to the object's table.
     *
     * @return ID of the new row, -1 on error.
     */
    @Override
    public long insert(Object item) {
        ArticleCategory category = (ArticleCategory) item;
        // Insert uses the replace strategy, so a category with an existing id overwrites the
        // stored row.
        return db.insert("categories", category.getContentValues(), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public Observable<List<ArticleCategory>> getRootCategories() {
        // GROUP BY categories.id collapses the duplicate rows the two left joins give a category
        // with several favorite or feed rows. switchMap drops an unfinished subcategory load when
        // a new root list arrives. concatMap loads each root's children one after another, so the
        // list keeps the ord order.
        return query(new ORDER_BY(new GROUP_BY(new WHERE(buildCategoryQuery(), "parent_id IS NULL"), "categories.id"), "ord ASC"))
                .run().mapToList(ArticleCategoryMapper.MAPPER).switchMap((Func1<List, Observable<? extends List<ArticleCategory>>>) list -> Observable.from(list).concatMap((Func1) ((Func1<ArticleCategory, Observable>) category -> getSubcategories(category.getId())
                    .first()
                    .doOnNext((Action1<List<ArticleCategory>>) categories -> category.setSubcategories(categories))
                    .flatMap(categories -> Observable.just(category)))).toList());
    }

    /**
     * Load categories for given {@link List} of {@link Source}s.
     */
    public Observable<List<Source>> loadCategoriesForSources(List<Source> _sources) {
        // Each source gets its categories set in place. first() lets every inner stream complete
        // so toList can emit, and flatMap does not promise the input order of the sources.
        return Observable.from(_sources)
                .flatMap(_s -> getCategoriesForSource_A(_s.getId())
                        .first()
                        .doOnNext((Action1<List<ArticleCategory>>) _c -> _s.setCategories(_c))
                        .flatMap(_c -> Observable.just(_s)))
                .toList();

    }

    public Observable<List<Integer>> getParentIds(List<Integer> catIds) {
        // The ids are joined into the SQL text as numbers, for example [3, 7] gives id IN (3,7).
        // The query stays open and emits one parent_id per matching row.
        return query(new WHERE(new FROM(new SELECT("parent_id"), "categories"), "id IN ("+ TextUtils.join(",", catIds)+")"))
                .run()
                .mapToList(cursor -> cursor.getInt(0));
    }

    // Builds categories LEFT OUTER JOIN categories_favorites on the favorite id, then LEFT OUTER
    // JOIN feed_categories. feed_categories.category_id comes back NULL for a category with no
    // feed row, and no categories_favorites columns are selected.
    public final ON buildCategoryQuery() {
        return new ON(new
                LEFT_OUTER_JOIN(
                    new ON(new
                        LEFT_OUTER_JOIN(new FROM(new SELECT("categories.*,feed_categories.category_id"), getTableName()),
                                "categories_favorites"), "categories.id = categories_favorites.favorite_id")
                , "feed_categories") ,
                "categories.id = feed_categories.category_id");


    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Cases fall through: from version 1 both bg_image and name_normalized are added, from
        // versions 2 to 11 only name_normalized, and from 12 on nothing changes.
        switch (oldVersion) {
            case 1:
                db.execSQL("ALTER TABLE categories " +
                        " ADD COLUMN bg_image TEXT");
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
                db.execSQL("ALTER TABLE categories " +
                        " ADD COLUMN name_normalized TEXT");
        }
    }

    @Override
    public String getTableName() {
        return "categories";
    }

    /**
     * Get categories for one {@link Source}.
     *
     * @return {@link List<ArticleCategory>}
     */
    public Observable<List<ArticleCategory>> getCategoriesForSource_A(String _source_id) {
        SELECT select = new SELECT("*");
        // Categories are linked to a source through the source_category table, so a category not
        // listed there for the given source is left out.
        Dao.QueryBuilder builder = query(new WHERE(new ON(new INNER_JOIN(new FROM(select, "categories"), "source_category"), "category_id = id"),
                "source_id = ?"));
        builder.args(new String[]{_source_id});
        return builder.run()
                .mapToList(ArticleCategoryMapper.MAPPER);
    }

    public Observable<List<ArticleCategory>> getSubcategories(String _parentId) {
        SELECT select = new SELECT("categories.*,categories_favorites.*,feed_categories.category_id");
        // Uses the same joins as buildCategoryQuery but also selects the categories_favorites
        // columns, limited to the children of one parent and ordered by ord.
        Dao.QueryBuilder builder = query(new ORDER_BY(
                    new WHERE(
                        new ON(new
                                LEFT_OUTER_JOIN(
                                        new ON(new
                                                LEFT_OUTER_JOIN(new FROM(select, getTableName()),
                                                        "categories_favorites"), "categories.id = categories_favorites.favorite_id")
                                        , "feed_categories") ,
                                "categories.id = feed_categories.category_id")
                        ,"categories.parent_id = ?"), "categories.ord ASC"));
        builder.args(new String[]{_parentId});
        return builder.run()
                .mapToList(ArticleCategoryMapper.MAPPER);
    }

    public Observable searchSubcategories(String searchQuery, List<ArticleCategory> subcategories) {
        // Each given category is treated as a parent whose own children are searched, and its
        // subcategories are overwritten with the matches.
        return Observable.from(subcategories)
                .concatMap((Func1) (Func1<ArticleCategory, Observable>) category -> {
                    final String catId = category.getId();
                    String message = "getArticleCategoriesForParentWithSearch() called with: catId = [" + catId + "], searchQuery = [" + searchQuery + "]";
                    SELECT select = new SELECT("categories.*,categories_favorites.*,feed_categories.category_id");
                    Dao.QueryBuilder builder = query(new ORDER_BY(
                            new WHERE(
                                    new ON(new
                                            LEFT_OUTER_JOIN(
                                            new ON(new
                                                            LEFT_OUTER_JOIN(new FROM(select, getTableName()),
                                                                    "categories_favorites"),
                                                    "categories.id = categories_favorites.favorite_id")
                                            , "feed_categories") ,
                                            "categories.id = feed_categories.category_id"),
                                    "categories.parent_id = ? AND categories.name_normalized LIKE ?")
                            , "categories.ord ASC"));
                    // The search text is passed through Utils.normalize, lower-cased and wrapped
                    // in % for a substring LIKE match; if normalize returns Sport, the pattern is
                    // %sport%.
                    builder.args(new String[]{catId, "%"+ Utils.normalize(searchQuery).toLowerCase()+"%"});
                    return builder.run()
                            .mapToList(ArticleCategoryMapper.MAPPER)
                            .first()
                            .doOnNext((Action1<List>) categories -> category.setSubcategories(categories))
                            .map(categories -> category);
                })
                .filter((Func1<ArticleCategory, Boolean>) category -> !ArrayUtils.isEmpty(category.getSubcategories())).toList();
    }

    /**
     * Get one {@link ArticleCategory} by it's ID.
     */
    public Observable<ArticleCategory> getCategoryById(String _categoryId) {
        // Unlike the other joins, this select also reads the favorite column from
        // categories_favorites.
        SELECT select = new SELECT("categories.*, feed_categories.category_id, categories_favorites.favorite");
        Dao.QueryBuilder builder = query(new WHERE(new
                ON(new
                LEFT_OUTER_JOIN(
                        new ON(new
                                        LEFT_OUTER_JOIN(new FROM(select, "categories"), "categories_favorites"),
                                "categories.id = categories_favorites.favorite_id")
                        , "feed_categories"),
                "categories.id = feed_categories.category_id"),
                "categories.id = ?"));
        builder.args(new String[]{_categoryId});
        // An empty result maps to null, and null is emitted as is without loading subcategories.
        // Otherwise the category's direct children are loaded and set on it before it is emitted.
        return builder.run()
                .mapToList(ArticleCategoryMapper.MAPPER)
                .map(_cl -> _cl == null || _cl.isEmpty() ? null : _cl.get(0))
                .flatMap(_c -> _c != null ? getSubcategories(_c.getId())
                        .first()
                        .doOnNext((Action1<List<ArticleCategory>>) _scs -> _c.setSubcategories(_scs))
                        .flatMap(_scs -> Observable.just(_c)) : Observable.<ArticleCategory>just(null));
    }

    public Observable<List<ArticleCategory>> getCategoriesByIds(List<ArticleCategory> articleCategories) {
        List<String> ids = new ArrayList<>();
        List<String> placeholders = new ArrayList<>();
        for(ArticleCategory cat : articleCategories) {
            // a NULL id can never match, so it gets no placeholder
            if (cat.getId() != null) {
                ids.add(cat.getId());
                placeholders.add("?");
            }
        }
        // There is one placeholder per non-null id, so the ids reach the query as bound arguments
        // in the same order.
        Dao.QueryBuilder builder = query(new WHERE(new FROM(new SELECT("*"), getTableName()), "id IN (" + TextUtils.join(",", placeholders) + ")"));
        builder.args(ids.toArray(new String[0]));
        return builder.run()
                .mapToList(ArticleCategoryMapper.MAPPER)
                .first();
    }

    /**
     * Get the {@link ArticleCategory} of a trend.
     */
    public Observable<ArticleCategory> getTrendCategory(String _trendId) {
        SELECT select = new SELECT("*");
        // LIMIT 1 returns a single category even when a trend is linked to several, and with no
        // link the stream emits null.
        Dao.QueryBuilder builder = query(new LIMIT( new WHERE(new ON(new INNER_JOIN(new FROM(select, "categories"), "trend_category"),
                "categories.id = trend_category.category_id"),
                "trend_category.trend_id = ?"), "1"));
        builder.args(new String[]{_trendId});
        return builder.run()
                .mapToList(ArticleCategoryMapper.MAPPER)
                .map(_cl -> _cl == null || _cl.isEmpty() ? null : _cl.get(0));
    }

    public Observable<Article> loadCategories(Article _article) {
        Dao.QueryBuilder queryBuilder;
        // With no category ids on the article, its categories come from the article_category link
        // table joined on foreign_id. Otherwise the ids it already carries are looked up directly
        // with one bound placeholder each, e.g. ids 4 and 9 give id IN (?,?) with args 4 and 9.
        if (_article.getCategories() == null) {
            queryBuilder = query(new WHERE(
                    new ON(new INNER_JOIN(new FROM(new SELECT("*"), "article_category"), "categories"),
                    "foreign_id = id"), "article_id = ?"));
            queryBuilder.args(new String[]{_article.getId()});
        } else {
            List<String> ids = new ArrayList<>();
            List<String> placeholders = new ArrayList<>();
            for (Integer id : _article.getCategories()) {
                ids.add(String.valueOf(id));
                placeholders.add("?");
            }
            queryBuilder = query(new WHERE(new FROM(new SELECT("*"), "categories"), "id IN (" + TextUtils.join(",", placeholders) + ")"));
            queryBuilder.args(ids.toArray(new String[0]));
        }
        // Rows are mapped by mapCategories, which replaces the article's categories with the
        // loaded objects, and first() completes after that one result.
        return queryBuilder
                .run()
                .map(query -> mapCategories(_article, query))
                .first();
    }
    public static Article mapCategories(Article _itm, SqlBrite.Query _cl){
        // Runs the query to get a cursor and maps every row, so an empty result leaves an empty
        // list. The cursor is closed here since the rows are read by hand.
        Cursor cursor = _cl.run();
        List<ArticleCategory> cats = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                ArticleCategory cat = ArticleCategoryMapper.MAPPER.call(cursor);
                cats.add(cat);
            } while (cursor.moveToNext());
        }
        cursor.close();
        // The same article object is changed and returned.
        _itm.setCategories(cats);
        return _itm;
    }

    public Observable<ArticleCategory> getFollowableCategories(ArticleCategory _parentCategory) {
        SELECT select = new SELECT("*");
        // Picks the first child of the given parent whose favorite_autoswitch is 1, and
        // mapToOneOrDefault emits null when there is none.
        Dao.QueryBuilder builder = query(new LIMIT(new WHERE(new FROM(select, "categories"), "parent_id = ? AND favorite_autoswitch = 1"), "1"));
        builder.args(new String[]{_parentCategory.getId()});
        return builder.run()
                .mapToOneOrDefault(ArticleCategoryMapper.MAPPER, null)
                .doOnNext((Action1<ArticleCategory>) followable -> {
                    String message = "getCategoryToFollow: " + followable;
                });
    }

}
