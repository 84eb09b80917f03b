/*
 * Persists an article's images in the article_images table and attaches them back to an article as
 * an Rx stream. saveImages filters the article's images and inserts each one under the article's
 * id. loadImages either reads the stored rows for the article or, when the article already carries
 * images, filters those in memory instead. Both paths of loadImages end by calling
 * setPrimaryImageUrl, so it runs only after the image list is final.
 */
package cz.alrenex.androidskeleton.db.dao;

import android.database.sqlite.SQLiteDatabase;

import com.hannesdorfmann.sqlbrite.dao.Dao;
import com.hannesdorfmann.sqlbrite.dao.sql.select.FROM;
import com.hannesdorfmann.sqlbrite.dao.sql.select.ORDER_BY;
import com.hannesdorfmann.sqlbrite.dao.sql.select.SELECT;
import com.hannesdorfmann.sqlbrite.dao.sql.select.WHERE;
import com.hannesdorfmann.sqlbrite.dao.sql.table.CREATE_TABLE;

import cz.alrenex.androidskeleton.db.dao.base.BaseDao;
import cz.alrenex.androidskeleton.domain.model.Image;
import cz.alrenex.androidskeleton.domain.model.ImageMapper;
import cz.alrenex.androidskeleton.domain.model.article.Article;
import cz.alrenex.androidskeleton.utils.ArrayUtils;

import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.internal.util.ScalarSynchronousObservable;

public class ArticleImageDao extends BaseDao<Image> {


    public ArticleImageDao() {
    }

    public void saveImages(Article article) {
        if (article.getImages() == null) {
            return;
        }

        for (Image image: article.getImages()) {
            // An image is kept only with a non-null id and either no type or a type containing
            // jpeg, jpg or png; for example type image/png is kept and image/gif is skipped.
            boolean isValidUrl = image.getId() != null && (image.getType() == null || image.getType().contains("jpeg") || image.getType().contains("jpg") || image.getType().contains("png"));

            if (isValidUrl) {
                // The article id is written onto the image so loadImages can find the row by
                // article_id later.
                image.setArticleId(article.getId());
                insert(image);
            }
        }
    }

    @Override
    public long insert(Image image) {
        // The replace conflict strategy means saving an image whose id already exists overwrites
        // that row, including its article_id and is_primary.
        return db.insert("article_images", ImageMapper.contentValues()
                .id(image.getId())
                .articleId(image.getArticleId())
                .primary(image.isPrimary())
                .build(), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public Observable<Article> loadImages(Article article) {
        if (article.getImages() == null) {
            // Rows are ordered by is_primary descending, so a primary image comes first in the
            // list.
            Dao.QueryBuilder builder = query(new ORDER_BY(new WHERE(new FROM(new SELECT("*"), getTableName()), "article_id = ?"), "is_primary DESC"));
            builder.args(new String[]{article.getId()});
            // first() takes one result so the stream completes. The article is emitted even when
            // no rows match, and its images then stay null.
            return builder.run()
                    .mapToList(ImageMapper.MAPPER)
                    .first()
                    .doOnNext((Action1<List>) images -> {
                if (!ArrayUtils.isEmpty(images)) {
                    article.setImages(images);
                    article.setPrimaryImageUrl();
                }
            }).flatMap(images -> Observable.just(article));
        } else {
            // Removal goes through the iterator, so the article's own list is filtered in place
            // while it is walked.
            Iterator<Image> it = article.getImages().iterator();
            while (it.hasNext()) {
                Image image = it.next();
                boolean isValidUrl = image.getId() != null && (image.getType() == null || image.getType().contains("jpeg") || image.getType().contains("jpg") || image.getType().contains("png"));
                if (!isValidUrl) {
                    it.remove();
                }
            }
            article.setPrimaryImageUrl();
            return Observable.just(article);
        }
    }

    @Override
    public void createTable(SQLiteDatabase db) {
        String[] columns = {
                "id TEXT PRIMARY KEY",
                "article_id TEXT",
                "is_primary INTEGER DEFAULT 0"};

        db.execSQL(new CREATE_TABLE(getTableName(), columns).getSql());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    @Override
    public String getTableName() {
        return "article_images";
    }
}
