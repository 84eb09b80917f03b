/*
 * Converts between ad table rows and Ad objects. MAPPER turns the current cursor row into a fresh
 * Ad. ContentValuesBuilder collects column values for inserts or updates through chained calls
 * that end in build(). Both sides use fifteen column names, every COL_ constant in Ad except
 * position. MAPPER fills only column-backed fields, so article and displayPositions stay null on
 * mapped ads.
 */
package cz.alrenex.androidskeleton.domain.model;

import android.content.ContentValues;
import android.database.Cursor;

import rx.functions.Func1;

public final class AdMapper {
  /**
   * Reads the row the cursor currently points at and never moves the cursor, so the caller must
   * position it before each call.
   */
  public static final Func1<Cursor, Ad> MAPPER = new Func1<Cursor, Ad>() {
    @Override
    public Ad call(Cursor cursor) {
      // getColumnIndexOrThrow throws IllegalArgumentException if a column is absent, so the
      // cursor's projection must include all fifteen columns even when only some fields are
      // needed.
      int _adformCounter_index = cursor.getColumnIndexOrThrow("adform_link");
      int _imageSwipe_index = cursor.getColumnIndexOrThrow("image_swipe");
      int _fileUrl_index = cursor.getColumnIndexOrThrow("file_url");
      int _imageLockscreen_index = cursor.getColumnIndexOrThrow("image_lockscreen");
      int _type_index = cursor.getColumnIndexOrThrow("type");
      int _downloadDate_index = cursor.getColumnIndexOrThrow("downloaded");
      int _url_index = cursor.getColumnIndexOrThrow("url");
      int _seen_index = cursor.getColumnIndexOrThrow("seen");
      int _imageArticle_index = cursor.getColumnIndexOrThrow("image_article");
      int _articleId_index = cursor.getColumnIndexOrThrow("article_id");
      int _maxAge_index = cursor.getColumnIndexOrThrow("max_age");
      int _imageArticles_index = cursor.getColumnIndexOrThrow("image_articles");
      int _id_index = cursor.getColumnIndexOrThrow("id");
      int _text_index = cursor.getColumnIndexOrThrow("text");
      int _adCampaignId_index = cursor.getColumnIndexOrThrow("campaign_id");
      // Each call builds a new Ad, so returned objects share no state with the cursor or with each
      // other.
      Ad _autoValue_Ad = new Ad();
      if (_adformCounter_index >= 0) {
        String adformCounter = cursor.getString(_adformCounter_index);
        _autoValue_Ad.adformCounter = adformCounter;
      }
      if (_imageSwipe_index >= 0) {
        String imageSwipe = cursor.getString(_imageSwipe_index);
        _autoValue_Ad.imageSwipe = imageSwipe;
      }
      if (_fileUrl_index >= 0) {
        String fileUrl = cursor.getString(_fileUrl_index);
        _autoValue_Ad.fileUrl = fileUrl;
      }
      if (_imageLockscreen_index >= 0) {
        String imageLockscreen = cursor.getString(_imageLockscreen_index);
        _autoValue_Ad.imageLockscreen = imageLockscreen;
      }
      if (_type_index >= 0) {
        // Kept as the raw string; conversion to Ad.Type happens later, in Ad.getType.
        String type = cursor.getString(_type_index);
        _autoValue_Ad.type = type;
      }
      if (_downloadDate_index >= 0) {
        String downloadDate = cursor.getString(_downloadDate_index);
        _autoValue_Ad.downloadDate = downloadDate;
      }
      if (_url_index >= 0) {
        String url = cursor.getString(_url_index);
        _autoValue_Ad.url = url;
      }
      if (_seen_index >= 0) {
        // Any integer other than 1, such as 0 or 2, maps to false.
        boolean seen = cursor.getInt(_seen_index) == 1;
        _autoValue_Ad.seen = seen;
      }
      if (_imageArticle_index >= 0) {
        String imageArticle = cursor.getString(_imageArticle_index);
        _autoValue_Ad.imageArticle = imageArticle;
      }
      if (_articleId_index >= 0) {
        String articleId = cursor.getString(_articleId_index);
        _autoValue_Ad.articleId = articleId;
      }
      if (_maxAge_index >= 0) {
        int maxAge = cursor.getInt(_maxAge_index);
        _autoValue_Ad.maxAge = maxAge;
      }
      if (_imageArticles_index >= 0) {
        String imageArticles = cursor.getString(_imageArticles_index);
        _autoValue_Ad.imageArticles = imageArticles;
      }
      // The id read here is the only value that Ad.equals and hashCode compare.
      if (_id_index >= 0) {
        String id = cursor.getString(_id_index);
        _autoValue_Ad.id = id;
      }
      if (_text_index >= 0) {
        String text = cursor.getString(_text_index);
        _autoValue_Ad.text = text;
      }
      if (_adCampaignId_index >= 0) {
        int adCampaignId = cursor.getInt(_adCampaignId_index);
        _autoValue_Ad.adCampaignId = adCampaignId;
      }
      return _autoValue_Ad;
    }
  };

  /**
   * Starts a new builder on each call, so values from earlier calls never leak into a new row.
   */
  public static AdMapper.ContentValuesBuilder contentValues() {
    return new AdMapper.ContentValuesBuilder();
  }

  /**
   * Accumulates one column per setter call. Calling a setter twice for the same column keeps only
   * the last value, since ContentValues replaces entries by key.
   */
  public static class ContentValuesBuilder {
    public ContentValues contentValues;

    /**
     * Private, so builders come only from contentValues().
     */
    private ContentValuesBuilder() {
      contentValues = new ContentValues();
    }

    /**
     * @param adformCounter Value for "adform_link".
     */
    public AdMapper.ContentValuesBuilder adformCounter(String adformCounter) {
      // The adformCounter field is stored in column adform_link.
      contentValues.put("adform_link", adformCounter);
      return this;
    }

    /**
     * putNull writes an explicit NULL for the column, whereas skipping the setter leaves the
     * column out of the values entirely. In an SQLite update, only the explicit NULL clears the
     * stored value.
     */
    public AdMapper.ContentValuesBuilder adformCounterAsNull() {
      contentValues.putNull("adform_link");
      return this;
    }

    /**
     * @param imageSwipe Value for "image_swipe".
     */
    public AdMapper.ContentValuesBuilder imageSwipe(String imageSwipe) {
      contentValues.put("image_swipe", imageSwipe);
      return this;
    }

    public AdMapper.ContentValuesBuilder imageSwipeAsNull() {
      contentValues.putNull("image_swipe");
      return this;
    }

    /**
     * @param fileUrl Value for "file_url".
     */
    public AdMapper.ContentValuesBuilder fileUrl(String fileUrl) {
      contentValues.put("file_url", fileUrl);
      return this;
    }

    public AdMapper.ContentValuesBuilder fileUrlAsNull() {
      contentValues.putNull("file_url");
      return this;
    }

    /**
     * @param imageLockscreen Value for "image_lockscreen".
     */
    public AdMapper.ContentValuesBuilder imageLockscreen(String imageLockscreen) {
      contentValues.put("image_lockscreen", imageLockscreen);
      return this;
    }

    public AdMapper.ContentValuesBuilder imageLockscreenAsNull() {
      contentValues.putNull("image_lockscreen");
      return this;
    }

    /**
     * @param type Value for "type".
     */
    public AdMapper.ContentValuesBuilder type(String type) {
      // Takes a raw string, so any text can be stored; Ad.getType fails only later, when it meets
      // a name that is not a Type constant.
      contentValues.put("type", type);
      return this;
    }

    public AdMapper.ContentValuesBuilder typeAsNull() {
      contentValues.putNull("type");
      return this;
    }

    /**
     * @param downloadDate Value for "downloaded".
     */
    public AdMapper.ContentValuesBuilder downloadDate(String downloadDate) {
      // Stored under column downloaded, matching Ad.COL_DOWNLOADED_DATE.
      contentValues.put("downloaded", downloadDate);
      return this;
    }

    public AdMapper.ContentValuesBuilder downloadDateAsNull() {
      contentValues.putNull("downloaded");
      return this;
    }

    /**
     * @param url Value for "url".
     */
    public AdMapper.ContentValuesBuilder url(String url) {
      contentValues.put("url", url);
      return this;
    }

    public AdMapper.ContentValuesBuilder urlAsNull() {
      contentValues.putNull("url");
      return this;
    }

    /**
     * @param seen Value for "seen".
     */
    public AdMapper.ContentValuesBuilder seen(boolean seen) {
      // Put as a Boolean; MAPPER reads the column back with getInt and treats only 1 as true.
      contentValues.put("seen", seen);
      return this;
    }

    public AdMapper.ContentValuesBuilder seenAsNull() {
      contentValues.putNull("seen");
      return this;
    }

    /**
     * @param imageArticle Value for "image_article".
     */
    public AdMapper.ContentValuesBuilder imageArticle(String imageArticle) {
      contentValues.put("image_article", imageArticle);
      return this;
    }

    public AdMapper.ContentValuesBuilder imageArticleAsNull() {
      contentValues.putNull("image_article");
      return this;
    }

    /**
     * @param articleId Value for "article_id".
     */
    public AdMapper.ContentValuesBuilder articleId(String articleId) {
      // Stores only the article id; the Article object itself has no column here.
      contentValues.put("article_id", articleId);
      return this;
    }

    public AdMapper.ContentValuesBuilder articleIdAsNull() {
      contentValues.putNull("article_id");
      return this;
    }

    /**
     * @param maxAge Value for "max_age".
     */
    public AdMapper.ContentValuesBuilder maxAge(int maxAge) {
      // Put as an Integer in column max_age; MAPPER reads it back with getInt.
      contentValues.put("max_age", maxAge);
      return this;
    }

    public AdMapper.ContentValuesBuilder maxAgeAsNull() {
      contentValues.putNull("max_age");
      return this;
    }

    /**
     * @param imageArticles Value for "image_articles".
     */
    public AdMapper.ContentValuesBuilder imageArticles(String imageArticles) {
      contentValues.put("image_articles", imageArticles);
      return this;
    }

    public AdMapper.ContentValuesBuilder imageArticlesAsNull() {
      contentValues.putNull("image_articles");
      return this;
    }

    /**
     * @param id Value for "id".
     */
    public AdMapper.ContentValuesBuilder id(String id) {
      contentValues.put("id", id);
      return this;
    }

    public AdMapper.ContentValuesBuilder idAsNull() {
      contentValues.putNull("id");
      return this;
    }

    /**
     * @param text Value for "text".
     */
    public AdMapper.ContentValuesBuilder text(String text) {
      contentValues.put("text", text);
      return this;
    }

    public AdMapper.ContentValuesBuilder textAsNull() {
      contentValues.putNull("text");
      return this;
    }

    /**
     * @param adCampaignId Value for "campaign_id".
     */
    public AdMapper.ContentValuesBuilder adCampaignId(int adCampaignId) {
      // The adCampaignId field maps to column campaign_id, not to a column of the same name.
      contentValues.put("campaign_id", adCampaignId);
      return this;
    }

    /**
     * Sets campaign_id to an explicit NULL, following the same rule as adformCounterAsNull.
     */
    public AdMapper.ContentValuesBuilder adCampaignIdAsNull() {
      contentValues.putNull("campaign_id");
      return this;
    }

    /**
     * Returns the builder's own ContentValues rather than a copy, so setters called after build()
     * still change the returned object.
     */
    public ContentValues build() {
      return contentValues;
    }
  }
}
