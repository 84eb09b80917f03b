/*
 * Stores articles and per-screen feeds in SQLite through SQLBrite, and serves them as RxJava
 * observables that re-emit when a queried table changes. Every write goes through writeArticle,
 * which replaces the article row and then adds its images, category links and keywords.
 * writeFeedArticle also lists the id in a feed table named by the screen key. The saveFeed and
 * saveSavedArticles paths wrap these writes in one transaction that runs on subscription. Reads
 * join the article table with the seen, saved, liked and lockscreen state tables, and
 * getArticleById and the saved list then attach source, images, categories and keywords through
 * the injected DAOs.
 */
package cz.alrenex.androidskeleton.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.hannesdorfmann.sqlbrite.dao.Dao;
import com.hannesdorfmann.sqlbrite.dao.sql.table.CREATE_TABLE;
import com.squareup.sqlbrite.BriteDatabase;

import cz.alrenex.androidskeleton.domain.model.KeywordEntity;
import cz.alrenex.androidskeleton.domain.model.article.Article;
import cz.alrenex.androidskeleton.domain.model.article.ArticleMapper;
import cz.alrenex.androidskeleton.domain.model.article.ArticleRelation;
import cz.alrenex.androidskeleton.domain.model.article.SavedArticle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.joda.time.DateTime;

import rx.Observable;

/**
 * The articles table (content only; seen, saved, liked and lockscreen state live in their own
 * tables and are joined in), the article_category relation, and one feed table per screen key
 * (e.g. "digest", "read_articles_profile") listing the article ids shown on that screen.
 */
public class ArticleDao extends Dao {

    /**
     * Columns every feed query reads: the article plus its joined state.
     */
    public static final String FEED_COLUMNS = "articles.*, seen_articles.seen, seen_articles.hidden, "
            + "saved_articles.saved, liked_articles.liked, "
            + "lockscreen_seen_articles.lockscreen_seen, lockscreen_seen_articles.lockscreen_seen_date";

    /**
     * The joins are LEFT OUTER so that an article with no state rows still appears, with null
     * state columns. lockscreen_seen_articles is joined on its id column rather than article_id.
     */
    public static final String STATE_JOINS =
            " LEFT OUTER JOIN seen_articles ON articles.id = seen_articles.article_id"
            + " LEFT OUTER JOIN saved_articles ON articles.id = saved_articles.article_id"
            + " LEFT OUTER JOIN liked_articles ON articles.id = liked_articles.article_id"
            + " LEFT OUTER JOIN lockscreen_seen_articles ON articles.id = lockscreen_seen_articles.id";

    /**
     * The tables handed to createQuery: a write to any of them triggers a re-query. A new joined
     * state table needs adding here as well as to STATE_JOINS and FEED_COLUMNS, or its changes
     * will not refresh open feeds.
     */
    public static final List<String> STATE_TABLES = Arrays.asList("articles", "seen_articles", "saved_articles",
            "liked_articles", "lockscreen_seen_articles");

    /**
     * sourceDao, categoryDao, articleImageDao and articleKeywordsDao load the related data in
     * attachRelations. writeArticle saves images and keywords through two of them. savedArticleDao
     * supplies the queue order and the queue rows in saveSavedArticles.
     */
    public final SourceDao sourceDao;
    public final CategoryDao categoryDao;
    public final ArticleImageDao articleImageDao;
    public final ArticleKeywordsDao articleKeywordsDao;
    public final SavedArticleDao savedArticleDao;

    public ArticleDao(SourceDao sourceDao, CategoryDao categoryDao, ArticleImageDao articleImageDao,
                      ArticleKeywordsDao articleKeywordsDao, SavedArticleDao savedArticleDao) {
        this.sourceDao = sourceDao;
        this.categoryDao = categoryDao;
        this.articleImageDao = articleImageDao;
        this.articleKeywordsDao = articleKeywordsDao;
        this.savedArticleDao = savedArticleDao;
    }

    @Override
    public void createTable(SQLiteDatabase database) {
        // Holds content and the opener and promo flags only. The booleans are INTEGER columns
        // defaulting to 0. published_date is TEXT, so sorting and the seven-day cut-off compare
        // strings.
        database.execSQL(new CREATE_TABLE(Article.TABLE_NAME,
                "id TEXT PRIMARY KEY",
                "primary_image TEXT",
                "title TEXT",
                "url TEXT",
                "description TEXT",
                "text TEXT",
                "source_id TEXT",
                "version TEXT",
                "published_date TEXT",
                "visible_from TEXT",
                "has_youtube INTEGER DEFAULT 0",
                "opener INTEGER DEFAULT 0",
                "promo INTEGER DEFAULT 0").getSql());
        // The composite key allows one row per article and category pair, so writeArticle's
        // CONFLICT_REPLACE insert of the same pair overwrites it instead of adding a duplicate.
        database.execSQL(new CREATE_TABLE(ArticleRelation.TABLE_NAME_ARTICLE_CATEGORY,
                "article_id TEXT",
                "foreign_id TEXT",
                "PRIMARY KEY (article_id, foreign_id)").getSql());
    }

    /**
     * Does nothing on a version change, so these tables keep the schema they were first created
     * with.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }

    /**
     * IF NOT EXISTS makes this repeatable. getFeed and saveFeed call it before touching a feed.
     * The key must be a plain SQL table name such as "digest".
     */
    public void createFeedTable(String key) {
        // A table name cannot be a bound ? argument, so the screen key is part of the SQL.
        db.execute("CREATE TABLE IF NOT EXISTS " + key + " (article_id TEXT PRIMARY KEY)");
    }

    /**
     * Looks the id column up by name. getColumnIndexOrThrow throws IllegalArgumentException when
     * the cursor has no such column.
     */
    public static String extractId(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndexOrThrow(Article.COL_ID));
    }

    /**
     * Openers first, then promos, then the newest: the order of the feed queries.
     */
    public static List<Article> arrangeForFeed(List<Article> articles) {
        // Sorts a copy, so the caller's list keeps its order.
        List<Article> arranged = new ArrayList<>(articles);
        // Opener beats non-opener whatever the date, then promo beats non-promo, and only then the
        // date decides. A null date counts as "", which compares lowest and therefore sorts after
        // every dated article of the same kind.
        Collections.sort(arranged, (a, b) -> {
            if (a.isOpener() != b.isOpener()) {
                return a.isOpener() ? -1 : 1;
            }
            if (a.isPromo() != b.isPromo()) {
                return a.isPromo() ? -1 : 1;
            }
            String aDate = a.getPublished() == null ? "" : a.getPublished();
            String bDate = b.getPublished() == null ? "" : b.getPublished();
            // The operands are swapped so the larger string comes first. This is plain string
            // order, which matches time order only when all dates share one format.
            return bDate.compareTo(aDate);
        });
        return arranged;
    }

    /**
     * Writes the article row with its images, categories and keywords now, and emits the article.
     */
    public Observable<Article> insert(Article article) {
        // Runs at call time, not on subscription. If writeArticle throws, markSuccessful is
        // skipped and end rolls back the row and any relations already written.
        BriteDatabase.Transaction transaction = newTransaction();
        try {
            writeArticle(article);
            transaction.markSuccessful();
        } finally {
            transaction.end();
        }
        return Observable.just(article);
    }

    public void updateArticle(Article article) {
        // Rewrites every column from the model, including opener and promo, but leaves images,
        // categories and keywords alone. An unknown id updates nothing.
        db.update(Article.TABLE_NAME, contentValues(article), "id = ?", article.getId());
    }

    public Observable<Article> getArticleById(String articleId) {
        // mapToOneOrDefault emits null when no row matches, and the concatMap passes that null on
        // without loading relations. It re-emits after any change to the state tables.
        return db.createQuery(STATE_TABLES, "SELECT " + FEED_COLUMNS + " FROM articles" + STATE_JOINS
                + " WHERE articles.id = ?", articleId)
                .mapToOneOrDefault(ArticleMapper.MAPPER, null)
                .concatMap(article -> article == null ? Observable.just(article) : attachRelations(article));
    }

    /**
     * The articles of the screen's feed table, re-emitted whenever one of the joined tables
     * changes. With onlyVisible, articles marked hidden are left out.
     */
    public Observable<List<Article>> getFeed(String key, boolean onlyVisible) {
        // Created first so that reading a screen that has never been saved yields an empty list
        // rather than an unknown-table error.
        createFeedTable(key);
        // Adding the feed table means saveFeed's writes to it also refresh this query.
        List<String> tables = new ArrayList<>(STATE_TABLES);
        tables.add(key);
        // The ORDER BY gives the same order as arrangeForFeed. "hidden IS NOT 1" keeps articles
        // whose hidden is NULL because they have no seen row; "!= 1" would drop them.
        return db.createQuery(tables, "SELECT " + FEED_COLUMNS + " FROM articles INNER JOIN " + key
                + " ON articles.id = " + key + ".article_id" + STATE_JOINS
                + (onlyVisible ? " WHERE seen_articles.hidden IS NOT 1" : "")
                + " ORDER BY articles.opener DESC, articles.promo DESC, articles.published_date DESC")
                .mapToList(ArticleMapper.MAPPER);
    }

    /**
     * The same unfiltered feed as getFeed(key, false). getArticlesForSource and observeArticles
     * below return the same thing.
     */
    public Observable<List<Article>> getFeedArticles(String key) {
        return getFeed(key, false);
    }

    public Observable<List<Article>> getArticlesForSource(String key) {
        return getFeed(key, false);
    }

    public Observable<List<Article>> observeArticles(String key) {
        return getFeed(key, false);
    }

    /**
     * Lists articles marked saved and not deleted, in queue order. Each emitted list gets its
     * relations loaded, and concatMap keeps the lists in emission order.
     */
    public Observable<List<Article>> getSavedArticles() {
        return db.createQuery(STATE_TABLES, "SELECT " + FEED_COLUMNS + " FROM articles" + STATE_JOINS
                + " WHERE saved_articles.saved = 1 AND saved_articles.deleted = 0 ORDER BY saved_articles.ord ASC")
                .mapToList(ArticleMapper.MAPPER)
                .concatMap(this::loadArticleDetails);
    }

    /**
     * Adds the articles to the screen's feed, keeping what is stored. Emits true.
     */
    public Observable<Boolean> updateArticles(String key, List<Article> articles) {
        return saveFeed(key, articles, null, false);
    }

    /**
     * Replaces the screen's feed by the articles. Emits true.
     */
    public Observable<Boolean> replaceArticles(String key, List<Article> articles) {
        return saveFeed(key, articles, null, true);
    }

    public Observable<Boolean> saveArticles(String key, List<Article> articles, boolean replace) {
        return saveFeed(key, articles, null, replace);
    }

    /**
     * Adds to the feed without clearing it, then makes the given article its opener.
     */
    public Observable<Boolean> saveArticles(String key, List<Article> articles, Article opener) {
        return saveFeed(key, articles, opener, false);
    }

    /**
     * Clears the feed, writes the list, then the opener.
     */
    public Observable<Boolean> replaceFeedWithOpened(String key, List<Article> articles, Article opened) {
        return saveFeed(key, articles, opened, true);
    }

    /**
     * Stores the article as the feed's only opener.
     */
    public Observable<Boolean> openArticle(String key, Article opened) {
        return saveFeed(key, null, opened, false);
    }

    public Observable<Boolean> saveOpener(String key, Article opener) {
        return openArticle(key, opener);
    }

    public Observable<Boolean> saveFeed(String key, List<Article> articles, Article opener, boolean replace) {
        // Nothing runs until subscription, and each subscription runs the whole write again.
        return Observable.fromCallable(() -> {
            createFeedTable(key);
            BriteDatabase.Transaction transaction = newTransaction();
            try {
                // Removes only this feed's id rows. The article rows and their state stay.
                if (replace) {
                    db.delete(key, null);
                }
                // the opener goes last, so the same article in the list does not clear its flag
                if (articles != null) {
                    for (Article article : articles) {
                        writeFeedArticle(key, article);
                    }
                }
                // Clears the opener flag on every article now in this feed, including the list
                // just written, then writes the opener with the flag set, which also lists it in
                // the feed. Example: a feed holds A (opener) and B, and saveFeed(key, [B], C,
                // false) leaves A and B at 0 and C at 1, so C sorts first.
                if (opener != null) {
                    ContentValues notOpener = new ContentValues();
                    notOpener.put(Article.COL_OPENER, false);
                    db.update(Article.TABLE_NAME, notOpener, "id IN (SELECT article_id FROM " + key + ")");
                    // Sets the flag on the caller's object before contentValues reads it.
                    opener.setOpener(true);
                    writeFeedArticle(key, opener);
                }
                transaction.markSuccessful();
            } finally {
                transaction.end();
            }
            // An exception before this point rolls the transaction back and reaches the subscriber
            // as onError.
            return true;
        });
    }

    /**
     * Stores the articles as the saved-article queue in their order. Without append the synced
     * queue is replaced; local changes not yet synced are kept. Emits true.
     */
    public Observable<Boolean> saveSavedArticles(List<Article> articles, boolean append) {
        return Observable.fromCallable(() -> {
            BriteDatabase.Transaction transaction = newTransaction();
            try {
                if (!append) {
                    // Only rows with synced = 1 are removed, so local queue changes survive a
                    // refresh.
                    db.delete(SavedArticle.TABLE_NAME, "synced = 1");
                }
                // Appending continues after the highest stored order; otherwise numbering restarts
                // at 0. Example: max order 4 and two articles gives 5 and 6 when appending, and 0
                // and 1 when not.
                int order = append ? savedArticleDao.getMaxOrder() + 1 : 0;
                if (articles != null) {
                    for (Article article : articles) {
                        writeArticle(article);
                        savedArticleDao.insertWithSync(new SavedArticle(article.getId(), order++), true);
                    }
                }
                transaction.markSuccessful();
            } finally {
                transaction.end();
            }
            return true;
        });
    }

    /**
     * A null where-clause deletes every row of the named table.
     */
    public Observable<Integer> clearTable(String table) {
        return delete(table, null);
    }

    /**
     * Keeps articles published in the last seven days, saved articles and the current openers.
     */
    public void deleteOldArticles() {
        // The cut-off is the current time minus seven days as a DateTime string, compared as text
        // with published_date. Any article with a row in saved_articles is kept, whatever its
        // saved flag.
        db.delete(Article.TABLE_NAME, "published_date < ? AND opener = 0"
                + " AND id NOT IN (SELECT article_id FROM saved_articles)", new DateTime().minusDays(7).toString());
    }

    public Observable<Article> attachRelations(Article article) {
        // Each step takes and returns the article, filling in source, then images, categories and
        // keywords in that order.
        return sourceDao.attachSource(article)
                .flatMap(articleImageDao::loadImages)
                .flatMap(categoryDao::loadCategories)
                .flatMap(articleKeywordsDao::loadKeywords);
    }

    public Observable<List<Article>> loadArticleDetails(List<Article> articles) {
        // concatMap keeps the input order. toList emits a single list, and only after every
        // article's relation chain has completed.
        return Observable.from(articles)
                .concatMap(this::attachRelations)
                .toList();
    }

    public final void writeFeedArticle(String key, Article article) {
        writeArticle(article);
        ContentValues feedRow = new ContentValues();
        feedRow.put("article_id", article.getId());
        // The article id is the feed table's primary key, so listing an article twice keeps one
        // row.
        db.insert(key, feedRow, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public final void writeArticle(Article article) {
        // A REPLACE insert rewrites the whole row from the model, opener and promo included. This
        // is why saveFeed writes the opener last.
        db.insert(Article.TABLE_NAME, contentValues(article), SQLiteDatabase.CONFLICT_REPLACE);
        articleImageDao.saveImages(article);
        // Category links are only added. A link stored for an earlier copy of the article stays
        // even when the category is no longer listed.
        if (article.getCategories() != null) {
            for (Integer categoryId : article.getCategories()) {
                ContentValues relation = new ContentValues();
                relation.put(ArticleRelation.COL_ARTICLE_ID, article.getId());
                relation.put(ArticleRelation.COL_FOREIGN_ID, String.valueOf(categoryId));
                db.insert(ArticleRelation.TABLE_NAME_ARTICLE_CATEGORY, relation, SQLiteDatabase.CONFLICT_REPLACE);
            }
        }
        if (article.getKeywords() != null) {
            for (KeywordEntity keyword : article.getKeywords()) {
                // Changes the caller's keyword object so that each keyword row carries this
                // article's id.
                keyword.setArticleId(article.getId());
                articleKeywordsDao.insert(keyword);
            }
        }
    }

    public static ContentValues contentValues(Article article) {
        return ArticleMapper.contentValues()
                .id(article.getId())
                .primaryImageUrl(article.primaryImageUrl)
                .title(article.getTitle())
                .link(article.getLink())
                .description(article.getDescription())
                .text(article.getText())
                .source(article.getSourceId())
                .version(article.getVersion())
                .publishedDate(article.getPublished())
                .visibleFrom(article.getVisibleFrom())
                .hasYoutube(article.getHasYoutube())
                .opener(article.isOpener())
                .promo(article.isPromo())
                .build();
    }
}
