/*
 * Stores ads in SQLite across two tables: one "ads" row per ad and one "ads_positions" row per
 * display position, with any attached article written through the shared ArticleDao. Reads return
 * RxJava Observables built from sqlbrite queries. getAllAds loads ads newest first and fills in
 * each ad's positions with a separate query per ad. getAdsForPosition joins the two tables, drops
 * expired ads, reattaches articles by id and keeps one random ad per campaign. Inserts and deletes
 * keep both tables in step, and the class also creates the schema and upgrades older schemas step
 * by step.
 */
package cz.alrenex.androidskeleton.db.dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.util.SparseArrayCompat;

import com.hannesdorfmann.sqlbrite.dao.Dao;
import com.hannesdorfmann.sqlbrite.dao.sql.select.FROM;
import com.hannesdorfmann.sqlbrite.dao.sql.select.INNER_JOIN;
import com.hannesdorfmann.sqlbrite.dao.sql.select.ON;
import com.hannesdorfmann.sqlbrite.dao.sql.select.ORDER_BY;
import com.hannesdorfmann.sqlbrite.dao.sql.select.SELECT;
import com.hannesdorfmann.sqlbrite.dao.sql.select.WHERE;
import com.hannesdorfmann.sqlbrite.dao.sql.table.CREATE_TABLE;

import cz.alrenex.androidskeleton.db.dao.base.BaseDao;
import cz.alrenex.androidskeleton.domain.model.Ad;
import cz.alrenex.androidskeleton.domain.model.AdMapper;
import cz.alrenex.androidskeleton.domain.model.article.Article;
import cz.alrenex.androidskeleton.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.joda.time.DateTime;

import rx.Observable;
import rx.functions.Action1;
import rx.internal.util.ScalarSynchronousObservable;

public class AdDao extends BaseDao {

    /**
     * Used by insert to save an ad's article and by filterValidAds to reload it from the stored
     * article_id.
     */
    public ArticleDao articleDao;

    public AdDao(final ArticleDao articleDao) {
        this.articleDao = articleDao;
    }

    @Override
    public long insert(final Object ad) {
        // Old position rows are removed first so positions dropped from the ad do not linger; the
        // replacing inserts below would only overwrite pairs that are still present.
        db.delete("ads_positions", "ad_id = ?",
                new String[]{((Ad) ad).getId()});

        List<Ad.Position> positions = ((Ad) ad).getDisplayPositions();
        for (Ad.Position position : positions) {
            ContentValues cv = new ContentValues();
            cv.put("ad_id", ((Ad) ad).getId());
            // Positions are stored as toString text and read back with Ad.Position.fromString in
            // getAllAds, so the two must stay in agreement.
            cv.put("position", position.toString());
            db.insert("ads_positions", cv,
                    SQLiteDatabase.CONFLICT_REPLACE);
        }

        // Only the article's id is kept in the ads row; the article itself goes through
        // articleDao, and a null article leaves article_id null.
        if (((Ad) ad).getArticle() != null) {
            articleDao.insert(((Ad) ad).getArticle());
        }

        // CONFLICT_REPLACE on the primary key means inserting an ad whose id already exists
        // overwrites the whole row, including seen, with the object's current values.
        return db.insert("ads",
                AdMapper.contentValues()
                        .id(((Ad) ad).getId())
                        .type(((Ad) ad).getTypeString())
                        .url(((Ad) ad).getUrl())
                        .text(((Ad) ad).getText())
                        .imageLockscreen((((Ad) ad).getImageLockscreen()))
                        .imageArticles((((Ad) ad).getImageArticles()))
                        .imageArticle(((Ad) ad).getImageArticle())
                        .imageSwipe((((Ad) ad).getImageSwipe()))
                        .seen(((Ad) ad).isSeen())
                        .fileUrl(((Ad) ad).getFileUrl())
                        .adCampaignId(((Ad) ad).getAdCampaignId())
                        .adformCounter(((Ad) ad).getAdformCounter())
                        .maxAge(((Ad) ad).getMaxAge())
                        .downloadDate(((Ad) ad).getDownloadDate())
                        .articleId(((Ad) ad).getArticle() == null ? null : ((Ad) ad).getArticle().getId())
                        .build(), SQLiteDatabase.CONFLICT_REPLACE);
    }

    @Override
    public long deleteAll() {
        // Position rows are cleared here, and the returned count is whatever super.deleteAll
        // reports.
        db.delete("ads_positions", null, new String[0]);
        return super.deleteAll();
    }

    public Observable<List<Ad>> getAllAds() {
        // Each first() limits a query to one emission so the chain completes; concatMap keeps ads
        // in the downloaded DESC order, and toList gathers them once every ad has its positions.
        return query(new ORDER_BY(new FROM(new SELECT(new String[]{"*"}), "ads"), "downloaded DESC"))
                .run()
                .mapToList(AdMapper.MAPPER)
                .first()
                .flatMap(ads -> Observable.from(ads)
                        .concatMap(ad -> {
                            Dao.QueryBuilder positionsQuery = query(new WHERE(
                                    new FROM(new SELECT(new String[]{"*"}), "ads_positions"), "ad_id = ?"));
                            positionsQuery.args(new String[]{((Ad) ad).getId()});
                            return positionsQuery
                                    .run()
                                    .mapToList(input -> Ad.Position.fromString(input.getString(input
                                            .getColumnIndex("position"))))
                                    .first()
                                    .doOnNext((Action1<List>) positions -> ((Ad) ad).setDisplayPositions(positions))
                                    .map(positions -> ad);
                        })
                        .toList())
                .first();
    }

    /**
     * Groups ads by campaign id and returns one randomly chosen ad per campaign, in order of each
     * campaign's first appearance. For example, A(campaign 1), B(2), C(1) gives [A or C, B]. An
     * empty input gives an empty list, and a new Random on each call means repeated calls can
     * differ.
     */
    public List<Ad> pickOnePerCampaign(List<Ad> ads) {
        SparseArrayCompat<List<Ad>> adsMap = new SparseArrayCompat<>(10);
        List<Integer> campaignIds = new ArrayList<>();
        for (Ad ad : ads) {
            if(adsMap.get(ad.getAdCampaignId()) == null){
                adsMap.put(ad.getAdCampaignId(), new ArrayList<Ad>());
            }
            List<Ad> adList =  adsMap.get(ad.getAdCampaignId());
            adList.add(ad);
            adsMap.put(ad.getAdCampaignId(), adList);
            if(!campaignIds.contains(ad.getAdCampaignId()))
                campaignIds.add(ad.getAdCampaignId());
        }
        List<Ad> result = new ArrayList<>();
        Random r = new Random();
        for(Integer campaignId : campaignIds){
            List<Ad> campaignAdList = adsMap.get(campaignId);
            // nextInt(size) returns 0 to size-1, and every list holds at least one ad because it
            // was created while adding one.
            result.add(campaignAdList.get(r.nextInt(campaignAdList.size())));
        }


        return result;
    }

    public int deleteAd(String adId){
        String message = " delete ad with id " + adId;
        // Only deleted ads rows are counted; the position rows removed next are not.
        int affected = db.delete("ads", "id = ?", new String[]{adId});
        db.delete("ads_positions", "ad_id = ?",
                new String[]{adId});
        return affected;
    }

    public Observable<Integer> countAds() {
        // Only unexpired ads are counted, and because filterValidAds also loads each ad's article,
        // counting runs an article query per ad that has an article id.
        return query(new FROM(new SELECT(new String[]{"*"}), "ads"))
                .run()
                .mapToList(AdMapper.MAPPER)
                .flatMap(ads -> filterValidAds(System.currentTimeMillis(), ads))
                .map(ads -> ads.size())
                .first();
    }

    public Observable<List<Ad>> getAdsForPosition(final Ad.Position position) {
        // The time is captured once at call time and reused for every emission of the query below.
        final long currentTimeMillis = System.currentTimeMillis();
        String message = "ad dao - get ads for position " + position;
        // The inner join yields one row per matching ad and position; the UNIQUE constraint keeps
        // each ad to at most one row for a given position.
        Dao.QueryBuilder builder = query(new WHERE(new ON(new INNER_JOIN(
                new FROM(new SELECT(new String[]{"*"}), "ads"), "ads_positions"), "id = ad_id"), "position = ?"));
        builder.args(new String[]{position.toString()});
        // Lists with no valid ads are filtered out, so subscribers receive nothing rather than an
        // empty list.
        return builder
                .run()
                .mapToList(AdMapper.MAPPER)
                .flatMap(ads -> filterValidAds(currentTimeMillis, ads))
                .filter(ads -> ads.size() > 0) //filter empty lists (no ads for this position)
                .map(ads -> pickOnePerCampaign(ads));
    }

    /**
     * An ad is valid while its download date plus maxAge seconds is after the given time. For
     * example, a download at 10:00:00 with maxAge 3600 is valid until just before 11:00:00,
     * because at exactly 11:00:00 isAfter is false. flatMap does not guarantee the input order in
     * the resulting list.
     */
    public final Observable<List<Ad>> filterValidAds(final long currentTimeMillis, List<Ad> allAdsForPosition) {
        return Observable.from(allAdsForPosition)
                .filter(ad -> DateUtils.parseDateTime(((Ad) ad).getDownloadDate())
                        .plusSeconds(((Ad) ad).getMaxAge())
                        .isAfter(new DateTime(currentTimeMillis)))
                .flatMap(ad -> {
                    // Ads that reference an article get it loaded and set on them; the others pass
                    // through unchanged.
                    if (((Ad) ad).getArticleId() != null) {
                        return articleDao.getArticleById(((Ad) ad).getArticleId())
                                .first()
                                .doOnNext((Action1<Article>) article -> ((Ad) ad).setArticle(article))
                                .map(article -> ad);
                    } else {
                        return Observable.just(ad);
                    }
                }).toList();
    }

    @Override
    public void createTable(final SQLiteDatabase db) {
        // Current schema; onUpgrade must bring older databases to this same set of columns.
        db.execSQL(new CREATE_TABLE("ads", new String[]{
                "id TEXT PRIMARY KEY",
                "type TEXT",
                "url TEXT",
                "text TEXT",
                "image_lockscreen TEXT",
                "image_articles TEXT",
                "image_article TEXT",
                "image_swipe TEXT",
                "article_id TEXT",
                "max_age INTEGER",
                "campaign_id INTEGER",
                "downloaded NUMBER",
                "file_url TEXT",
                "adform_link TEXT",
                "seen INTEGER DEFAULT 0"}).getSql());

        // UNIQUE (ad_id,position) lets the CONFLICT_REPLACE inserts in insert replace a pair
        // instead of duplicating it.
        db.execSQL(new CREATE_TABLE("ads_positions", new String[]{
                "ad_id TEXT",
                "position TEXT",
                "UNIQUE (ad_id,position)"}).getSql());
    }

    @Override
    public String getTableName() {
        return "ads";
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int currentVersion, final int newVersion) {
        // Cases fall through with no break, so each older version runs every later step in order.
        // For example, version 9 adds campaign_id and then file_url and adform_link, while
        // versions 10 to 13 add only the last two, and unlisted versions do nothing.
        switch (currentVersion) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                // This older shape lacks campaign_id, file_url and adform_link, which the
                // fall-through ALTER statements below add.
                db.execSQL(new CREATE_TABLE("ads", new String[]{
                        "id TEXT PRIMARY KEY",
                        "type TEXT",
                        "url TEXT",
                        "text TEXT",
                        "image_lockscreen TEXT",
                        "image_articles TEXT",
                        "image_article TEXT",
                        "image_swipe TEXT",
                        "article_id TEXT",
                        "max_age INTEGER",
                        "downloaded NUMBER",
                        "seen INTEGER DEFAULT 0"}).getSql());

                db.execSQL(new CREATE_TABLE("ads_positions", new String[]{
                        "ad_id TEXT",
                        "position TEXT",
                        "UNIQUE (ad_id,position)"}).getSql());
            case 9:
                db.execSQL("ALTER TABLE ads ADD COLUMN campaign_id INTEGER");
            case 10:
            case 11:
            case 12:
            case 13:
                db.execSQL("ALTER TABLE ads ADD COLUMN file_url TEXT");
                db.execSQL("ALTER TABLE ads ADD COLUMN adform_link TEXT");
                // The only break, reached after the latest step.
                break;
        }
    }
}
