/*
 * Holds one keyword with its numeric score for an article, and can be stored in the
 * article_keywords table or sent in a Parcel. The COL_ constants match the column strings that
 * KeywordEntityMapper uses, and KeywordEntityParcelablePlease does the field copying for CREATOR
 * and writeToParcel.
 */
package cz.alrenex.androidskeleton.domain.model;

import android.os.Parcel;
import android.os.Parcelable;

public class KeywordEntity implements Parcelable {
    public static final String TAG = KeywordEntity.class.getName();

    public static final String TABLE_NAME = "article_keywords";
    public static final String COL_SCORE = "score";
    public static final String COL_KEYWORD = "keyword";
    public static final String COL_ARTICLE_ID = "article_id";

    public static final Parcelable.Creator<KeywordEntity> CREATOR = new Parcelable.Creator<KeywordEntity>() {
        @Override
        public KeywordEntity createFromParcel(Parcel source) {
            KeywordEntity target = new KeywordEntity();
            KeywordEntityParcelablePlease.readFromParcel(target, source);
            return target;
        }

        @Override
        public KeywordEntity[] newArray(int size) {
            return new KeywordEntity[size];
        }
    };

    public String keyword;

    public double score;

    public String articleId;

    /**
     * CREATOR and KeywordEntityMapper both start from this empty constructor and fill the fields
     * afterwards.
     */
    public KeywordEntity(){}

    /**
     * Leaves articleId null; callers attach the keyword to an article later with setArticleId.
     */
    public KeywordEntity(String keyword, double score) {
        this.keyword = keyword;
        this.score = score;
    }

    public String getKeyword() {
        return keyword;
    }

    public double getScore() {
        return score;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        KeywordEntityParcelablePlease.writeToParcel(this, dest, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
