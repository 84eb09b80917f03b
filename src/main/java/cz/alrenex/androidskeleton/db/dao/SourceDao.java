/*
 * Stores news sources in SQLite and reads them back as RxJava observables of Source objects. Each
 * source row lives in the sources table, and its category links live in a separate source_category
 * table keyed by source id and category id, so writes and deletes touch both tables. Read queries
 * join sources with the sources_favorites and feed_categories tables. Most of them drop rows whose
 * state is not 1 or that were deleted without being restored. Several finders then load each
 * source's categories through the categoryDao field. Articles get their source attached through
 * the resource id lookup.
 */
package cz.alrenex.androidskeleton.db.dao;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.feed.mapping.ArticleSourceAttacher;
import app.feed.mapping.CategoriesAttacher;
import app.feed.mapping.SourceAttacher;
import app.feed.mapping.SourcesAttacher;

import com.hannesdorfmann.sqlbrite.dao.sql.select.FROM;
import com.hannesdorfmann.sqlbrite.dao.sql.select.GROUP_BY;
import com.hannesdorfmann.sqlbrite.dao.sql.select.INNER_JOIN;
import com.hannesdorfmann.sqlbrite.dao.sql.select.LEFT_OUTER_JOIN;
import com.hannesdorfmann.sqlbrite.dao.sql.select.ON;
import com.hannesdorfmann.sqlbrite.dao.sql.select.ORDER_BY;
import com.hannesdorfmann.sqlbrite.dao.sql.select.SELECT;
import com.hannesdorfmann.sqlbrite.dao.sql.select.WHERE;
import com.hannesdorfmann.sqlbrite.dao.sql.table.CREATE_TABLE;
import com.squareup.sqlbrite.BriteDatabase;

import cz.alrenex.androidskeleton.db.dao.base.BaseDao;
import cz.alrenex.androidskeleton.domain.model.ArticleCategory;
import cz.alrenex.androidskeleton.domain.model.Source;
import cz.alrenex.androidskeleton.domain.model.SourceCategoryRelationMapper;
import cz.alrenex.androidskeleton.domain.model.SourceMapper;
import cz.alrenex.androidskeleton.domain.model.article.Article;
import cz.alrenex.androidskeleton.utils.ArrayUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.internal.util.ScalarSynchronousObservable;

public class SourceDao extends BaseDao<Source> {

    /**
     * Used by findById, findByResourceId and attachCategories, and so by the list queries that
     * call attachCategories, to load a source's categories. It is not assigned in this class, so
     * it must be set from outside before those calls, or they throw a NullPointerException.
     */
    public CategoryDao categoryDao;

    @Override
    public String getTableName() {
        return "sources";
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Cases fall through so every later migration step runs as well
        switch (oldVersion) {
            // Starting at the stored old version runs only the steps that version still lacks. For
            // example, oldVersion 6 enters at case 6, creates the two indexes, then adds
            // favorite_auto_switch and description, while oldVersion 9 only adds those two
            // columns.
            case 1:
            case 2:
            case 3:
            case 4:
                // Versions up to 4 lack these columns, and the index step below needs them, so
                // they are added first.
                db.execSQL("ALTER TABLE sources ADD COLUMN country_code TEXT");
                db.execSQL("ALTER TABLE sources ADD COLUMN resource_id TEXT");
            case 5:
            case 6:
            case 7:
                // Versions 8 and later enter below this case, so each index is created at most
                // once.
                db.execSQL("CREATE INDEX res_id ON sources (resource_id ASC) ");
                db.execSQL("CREATE INDEX country ON sources (country_code ASC) ");
            case 8:
            case 9:
            case 10:
            case 11:
                // The default of 0 gives existing rows the same value that createTable gives new
                // ones.
                db.execSQL("ALTER TABLE sources ADD COLUMN favorite_auto_switch NUMBER DEFAULT 0");
                db.execSQL("ALTER TABLE sources ADD COLUMN description TEXT");
            default:
        }
    }

    @Override
    public void createTable(SQLiteDatabase db) {
        // Fresh installs get every column that onUpgrade adds, so a new database and a fully
        // upgraded one share the same sources columns.
        String[] fields = {
                "id TEXT PRIMARY KEY",
                "icon TEXT",
                "title TEXT",
                "region_id TEXT",
                "url TEXT",
                "my_source NUMBER",
                "deleted_at TEXT",
                "restored_at TEXT",
                "state NUMBER DEFAULT 1",
                "description TEXT",
                "country_code TEXT",
                "favorite_auto_switch NUMBER DEFAULT 0",
                "resource_id TEXT",
        };
        // The UNIQUE pair makes insert's CONFLICT_REPLACE keep one row when the same source and
        // category link is written twice.
        String[] feedCategoriesFields = {
                "category_id TEXT",
                "source_id TEXT",
                "UNIQUE (source_id,category_id)"
        };
        db.execSQL(new CREATE_TABLE("sources", fields).getSql());
        db.execSQL(new CREATE_TABLE("source_category", feedCategoriesFields)
                .getSql());
        // The index names match those created in onUpgrade, so both paths end with the same
        // indexes.
        db.execSQL("CREATE INDEX country ON sources (country_code ASC) ");
        db.execSQL("CREATE INDEX res_id ON sources (resource_id ASC) ");
    }

    @Override
    public long insert(Source feed) {
        // A source can carry a single category id, a list of ids, or both. Each present value
        // becomes its own link row, and null values are skipped. Links are only added here, never
        // removed, so stale links stay unless the caller deletes them first, as saveWithCategories
        // does.
        if (feed.getCategoryId() != null) {
            db.insert("source_category", SourceCategoryRelationMapper
                    .contentValues()
                    .categoryId(feed.getCategoryId())
                    .sourceId(feed.getId())
                    .build(), SQLiteDatabase.CONFLICT_REPLACE);
        }

        if (feed.getCategories() != null) {
            for (String categoryId : feed.getCategories()) {
                db.insert("source_category", SourceCategoryRelationMapper
                        .contentValues()
                        .categoryId(categoryId)
                        .sourceId(feed.getId())
                        .build(), SQLiteDatabase.CONFLICT_REPLACE);
            }
        }

        // CONFLICT_REPLACE on the id primary key overwrites an existing source row. The returned
        // value comes from this insert only, not from the link inserts above.
        return db.insert("sources", SourceMapper
                .contentValues()
                .id(feed.getId())
                .image(feed.getImage())
                .url(feed.getUrl())
                .favoriteAutoSwitch(feed.isFavoriteAutoSwitch())
                .name(feed.getName())
                .mySource(feed.isMySource())
                .regionId(feed.getRegionId())
                .restoredAt(feed.getRestoredAt())
                .deletedAt(feed.getDeletedAt())
                .state(feed.getState())
                .countryCode(feed.getCountryCode())
                .description(feed.getDescription())
                .resourceId(feed.getResourceId())
                .build(), SQLiteDatabase.CONFLICT_REPLACE);

    }

    @Override
    public long deleteAll() {
        // Link rows are cleared first so that no source_category rows are left pointing at deleted
        // sources.
        db.delete("source_category", null);
        return super.deleteAll();
    }

    public Observable<Source> findById(String id) {
        // GROUP BY sources.id collapses the duplicate rows the two left joins can produce into one
        // per source, so the list holds at most one entry for the id.
        return query(new GROUP_BY(
                new WHERE(
                        new ON(new LEFT_OUTER_JOIN(
                                new ON(new LEFT_OUTER_JOIN(
                                                new FROM(
                                                        new SELECT("sources.*, sources_favorites.*, feed_categories.source_id"),
                                                        "sources"),
                                                "sources_favorites"),
                                        "sources.resource_id = sources_favorites.favorite_id"),
                                "feed_categories"),
                                "sources.resource_id = feed_categories.source_id"),
                        "sources.id = ?"),
                "sources.id")
        )
                .args(id)
                .run()
                .mapToList(SourceMapper.MAPPER)
                .map(list -> {
                    // An empty result maps to null, which the next step passes on as a null item
                    // rather than an error.
                    if (list.isEmpty()) {
                        return null;
                    } else {
                        return list.get(0);
                    }
                }).flatMap(source -> {
                    // A null source is re-emitted as null, so subscribers must accept a null item.
                    if (source != null) {
                        // Blocks until the category query emits and stores those categories on the
                        // source. The source then goes through SourceAttacher, and that
                        // observable's first item is what gets emitted.
                        Source s = (Source) categoryDao.getCategoriesForSource_A(source.getId())
                                .doOnNext(source::setCategories)
                                .flatMap(new SourceAttacher(source))
                                .toBlocking().first();
                        return Observable.just(s);
                    } else {
                        return Observable.just(null);
                    }
                });
    }

    public Observable<Source> findByUrl(String url) {
        // Unlike findById, this reads only the sources table and attaches no categories. When
        // several rows share the url, the first row returned is used.
        return query(new WHERE(
                new FROM(
                        new SELECT("*"),
                        "sources"),
                "url = ?"
        )).args(url)
                .run()
                .mapToList(SourceMapper.MAPPER)
                .map(list -> {
                    if (list == null || list.isEmpty()) {
                        return null;
                    } else {
                        return list.get(0);
                    }
                });
    }

    public Observable<Source> findByResourceId(String resourceId) {
        // A null resource id emits null at once without touching the database.
        if (resourceId == null) {
            return Observable.just(null);
        }
        // Same lookup as findById but matched on resource_id. GROUP BY sources.id leaves one row
        // per source, and the first row is taken if several sources share the resource id.
        return query(new GROUP_BY(
                new WHERE(
                        new ON(new LEFT_OUTER_JOIN(
                                new ON(new LEFT_OUTER_JOIN(
                                                new FROM(
                                                        new SELECT("sources.*, sources_favorites.*, feed_categories.source_id"),
                                                        "sources"),
                                                "sources_favorites"),
                                        "sources.resource_id = sources_favorites.favorite_id"),
                                "feed_categories"),
                                "sources.resource_id = feed_categories.source_id"),
                        "sources.resource_id = ?"),
                "sources.id")
        )
                .args(resourceId)
                .run()
                .mapToList(SourceMapper.MAPPER)
                .map(list -> {
                    if (ArrayUtils.isEmpty(list)) {
                        return null;
                    } else {
                        return list.get(0);
                    }
                }).flatMap(source -> {
                    if (source != null) {
                        // first() limits the category query to one emission before blocking. The
                        // source then goes through CategoriesAttacher rather than SourceAttacher.
                        Source s = (Source) categoryDao.getCategoriesForSource_A(source.getId())
                                .first()
                                .doOnNext(source::setCategories)
                                .flatMap(new CategoriesAttacher(source))
                                .toBlocking().first();
                        return Observable.just(s);
                    } else {
                        return Observable.just(null);
                    }
                });
    }

    /**
     * Lists sources that are not the user's own, belong to one category, have a null parent and
     * come from the given countries. They are sorted by title with the localized collation and
     * have no categories attached.
     */
    public Observable<List<Source>> getRootSourcesByCategory(String categoryId, List<String> countryCodes) {
        // The INNER JOIN on source_category keeps only sources linked to categoryId, while the
        // left joins never drop a source. A source is kept when deleted_at is null, or when both
        // deleted_at and restored_at are set. Only the category id is a bound argument; the
        // country codes are inlined as quoted literals by quoteCountryCodes.
        return query(new ORDER_BY(
                new WHERE(
                        new ON(new INNER_JOIN(
                                        new ON(new LEFT_OUTER_JOIN(
                                                        new ON(new LEFT_OUTER_JOIN(
                                                                        new ON(new LEFT_OUTER_JOIN(
                                                                                        new FROM(
                                                                                                new SELECT("sources.*, sources_favorites.*, feed_categories.source_id"),
                                                                                                "sources"),
                                                                                        "sources_favorites"),
                                                                                "sources.resource_id = sources_favorites.favorite_id"),
                                                                        "feed_categories"),
                                                                "sources.resource_id = feed_categories.source_id"),
                                                        "regions"),
                                                "sources.region_id=regions.id"),
                                        "source_category"),
                                "sources.id = source_category.source_id"),
                        "my_source = 0 AND source_category.category_id = ? AND parent IS NULL" +
                                " AND " +
                                "state = 1 AND (deleted_at IS NULL OR (deleted_at IS NOT NULL AND restored_at IS NOT NULL))" +
                                " AND country_code IN (" + quoteCountryCodes(countryCodes) + ")"
                ),
                "title COLLATE LOCALIZED ASC"
        ))
                .args(categoryId)
                .run()
                .mapToList(SourceMapper.MAPPER);
    }


    /**
     * Same query as getRootSourcesByCategory except that it requires parent IS NOT NULL, so a
     * joined row can match only one of the two methods.
     */
    public Observable<List<Source>> getSubSourcesByCategory(String categoryId, List<String> countryCodes) {
        return query(new ORDER_BY(
                new WHERE(
                        new ON(new INNER_JOIN(
                                        new ON(new LEFT_OUTER_JOIN(
                                                        new ON(new LEFT_OUTER_JOIN(
                                                                        new ON(new LEFT_OUTER_JOIN(
                                                                                        new FROM(
                                                                                                new SELECT("sources.*, sources_favorites.*, feed_categories.source_id"),
                                                                                                "sources"),
                                                                                        "sources_favorites"),
                                                                                "sources.resource_id = sources_favorites.favorite_id"),
                                                                        "feed_categories"),
                                                                "sources.resource_id = feed_categories.source_id"),
                                                        "regions"),
                                                "sources.region_id=regions.id"),
                                        "source_category"),
                                "sources.id = source_category.source_id"),
                        "my_source = 0 AND source_category.category_id = ? AND parent IS NOT NULL" +
                                " AND " +
                                "state = 1 AND (deleted_at IS NULL OR (deleted_at IS NOT NULL AND restored_at IS NOT NULL))" +
                                " AND country_code IN (" + quoteCountryCodes(countryCodes) + ")"
                ),
                "title COLLATE LOCALIZED ASC"
        ))
                .args(categoryId)
                .run()
                .mapToList(SourceMapper.MAPPER);
    }

    /**
     * The link rows are deleted first, then the source row is deleted once that first delete
     * emits. The emitted value is the result of the second delete.
     */
    public Observable<Integer> deleteById(String id) {
        return this.delete("source_category", "source_id = ?", id)
                .flatMap(result -> this.delete("sources", "id = ?", id));
    }

    /**
     * Only sources with my_source 1 are listed. GROUP BY removes duplicates from the joins, and
     * categories are attached to each source before the list is emitted.
     */
    public Observable<List<Source>> getMySources() {
        return query(new ORDER_BY(
                new GROUP_BY(
                        new WHERE(new ON(new LEFT_OUTER_JOIN(
                                new ON(
                                        new LEFT_OUTER_JOIN(
                                                new FROM(
                                                        new SELECT("sources.*, sources_favorites.*, feed_categories.source_id"),
                                                        "sources"),
                                                "sources_favorites"),
                                        "sources.resource_id = sources_favorites.favorite_id"),
                                "feed_categories"),
                                "sources.resource_id = feed_categories.source_id"),
                                "my_source = ? AND state = 1 AND " +
                                        "(deleted_at IS NULL OR (deleted_at IS NOT NULL AND restored_at IS NOT NULL))"),
                        "sources.id"),
                "title COLLATE LOCALIZED ASC"))
                .args("1")
                .run()
                .mapToList(SourceMapper.MAPPER)
                .flatMap(this::attachCategories);
    }

    /**
     * Starts from categories, so one query covers a category and its direct children. A link
     * matches when its category is the given one or has it as parent_id, which is why the id is
     * bound twice. Example: a source linked to both category P and P's child C matches twice, and
     * GROUP BY sources.id keeps it once.
     */
    public Observable<List<Source>> getFavoriteSourcesByCategory(ArticleCategory category,
            List<String> countryCodes) {
        return query(new ORDER_BY(
                new GROUP_BY(
                        new WHERE(
                                new ON(
                                        new LEFT_OUTER_JOIN(
                                                new ON(
                                                        new INNER_JOIN(
                                                                new ON(
                                                                        new INNER_JOIN(
                                                                                new FROM(
                                                                                        new SELECT("sources.*, sources_favorites.*"),
                                                                                        "categories"),
                                                                                "source_category"),
                                                                        "categories.id = source_category.category_id"),
                                                                "sources"),
                                                        "sources.id = source_category.source_id"),
                                                "sources_favorites"),
                                        "sources.resource_id = sources_favorites.favorite_id"),
                                "(categories.parent_id = ? OR source_category.category_id = ?)" +
                                        " AND my_source = 0 AND state = 1 " +
                                        "AND " +
                                        "(deleted_at IS NULL OR (deleted_at IS NOT NULL AND restored_at IS NOT NULL))" +
                                        " AND " +
                                        "country_code IN (" + quoteCountryCodes(countryCodes) + ")"
                        ), "sources.id"
                ),
                "sources.title COLLATE LOCALIZED ASC"))
                .args(category.getId(), category.getId())
                .run()
                .mapToList(SourceMapper.MAPPER)
                .flatMap(this::attachCategories);
    }

    /**
     * Same query as getFavoriteSourcesByCategory plus favorite_auto_switch = 1, so for the same
     * arguments its result is a subset of that method's.
     */
    public Observable<List<Source>> getAutoSwitchSourcesByCategory(ArticleCategory category,
            List<String> countryCodes) {
        return query(new ORDER_BY(
                new GROUP_BY(
                        new WHERE(
                                new ON(
                                        new LEFT_OUTER_JOIN(
                                                new ON(
                                                        new INNER_JOIN(
                                                                new ON(
                                                                        new INNER_JOIN(
                                                                                new FROM(
                                                                                        new SELECT("sources.*, sources_favorites.*"),
                                                                                        "categories"),
                                                                                "source_category"),
                                                                        "categories.id = source_category.category_id"),
                                                                "sources"),
                                                        "sources.id = source_category.source_id"),
                                                "sources_favorites"),
                                        "sources.resource_id = sources_favorites.favorite_id"),
                                "(categories.parent_id = ? OR source_category.category_id = ?)" +
                                        " AND my_source = 0 AND state = 1 " +
                                        "AND " +
                                        "(deleted_at IS NULL OR (deleted_at IS NOT NULL AND restored_at IS NOT NULL))" +
                                        " AND " +
                                        "country_code IN (" + quoteCountryCodes(countryCodes) + ") AND " +
                                        "favorite_auto_switch = 1"
                        ), "sources.id"
                ),
                "sources.title COLLATE LOCALIZED ASC"))
                .args(category.getId(), category.getId())
                .run()
                .mapToList(SourceMapper.MAPPER)
                .flatMap(this::attachCategories);
    }

    /**
     * Only the favorites table is joined, using unqualified column names, and no categories are
     * attached. Deleted sources appear only when restored_at is also set.
     */
    public Observable<List<Source>> getByRegion(String regionId) {
        return query(new ORDER_BY(
                new WHERE(
                        new ON(
                                new LEFT_OUTER_JOIN(
                                        new FROM(
                                                new SELECT("*"),
                                                "sources"),
                                        "sources_favorites"),
                                "favorite_id = resource_id"),
                        "region_id = ? AND state = 1 "
                                + "AND "
                                + "(deleted_at IS NULL OR "
                                + "(deleted_at IS NOT NULL AND restored_at IS NOT NULL))"

                ),
                "title COLLATE LOCALIZED ASC"
        ))
                .args(regionId)
                .run()
                .mapToList(SourceMapper.MAPPER);
    }

    /**
     * concatMap handles the sources one at a time and keeps their order. first() takes one
     * category emission per source and stores it on the source before SourcesAttacher runs. toList
     * emits once every source has finished, and an empty input emits an empty list.
     */
    public final Observable<List<Source>> attachCategories(List<Source> sources) {
        return Observable.from(sources)
                .concatMap(source -> categoryDao.getCategoriesForSource_A(source.getId())
                        .first()
                        .doOnNext(source::setCategories)
                        .flatMap(new SourcesAttacher(source)))
                .toList();
    }

    /**
     * Builds the body of an SQL IN list; for example, cz and o'k become 'cz','o''k'. A null entry
     * becomes the literal 'null' through String.valueOf, a null list throws, and an empty list
     * gives an empty string.
     */
    public final String quoteCountryCodes(List<String> countryCodes) {
        List<String> l = new ArrayList<>();
        for (String countryCode : countryCodes) {
            // Quotes are doubled so a code cannot end the SQL literal early
            l.add(String.format("'%s'", String.valueOf(countryCode).replace("'", "''")));
        }
        return TextUtils.join(",", l);
    }

    /**
     * Old links are removed before insert so that categories no longer listed on the source
     * disappear. If the delete or insert throws, the transaction ends without markSuccessful and
     * both are rolled back. The error is then emitted instead of the source.
     */
    public Observable<Source> saveWithCategories(Source source) {
        return Observable.create(subscriber -> {
            // The delete and the insert run inside this transaction, so their changes are
            // committed together.
            BriteDatabase.Transaction transaction = newTransaction();

            try {
                db.delete("source_category",
                        "source_id = ?",
                        source.getId());
                insert(source);
                transaction.markSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                subscriber.onError(e);
                return;
            } finally {
                transaction.end();
            }
            // Reached only on success, because the catch block returns right after emitting the
            // error. By this point the finally block has already ended the transaction.
            subscriber.onNext(source);
            subscriber.onCompleted();
        });
    }


    /**
     * Creates observable which attaches the article's source and emits the article.
     *
     * @param article the article whose source should be attached
     * @return The article (with the source attached) wrapped in an Observable.
     */
    public Observable<Article> attachSource(final Article article) {
        // Articles without a source id are emitted unchanged, without a query.
        if (article.getSourceId() == null) {
            return Observable.<Article>just(article);
        }

        // first() takes one lookup result. When no source has that resource id, the lookup emits
        // null, so setSource receives null before ArticleSourceAttacher runs.
        return this.findByResourceId(article.getSourceId())
                .first()
                .doOnNext(article::setSource)
                .concatMap(new ArticleSourceAttacher(article));
    }

    /**
     * Creates observable which attaches the source of each article in a collection.
     *
     * @param articles collection of articles whose sources should be attached
     * @return Observable that returns collection of the articles (with the sources attached)
     */
    public Observable<List<Article>> attachSources(List<Article> articles) {
        // flatMap may merge the inner results as they complete, so, unlike attachCategories, the
        // list is not guaranteed to follow the input order. An empty input gives an empty list.
        return Observable.from(articles)
                .flatMap(article -> this.attachSource(article))
                .toList();
    }
}
