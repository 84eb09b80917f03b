/*
 * Keyword group model: an id, a title and a mutable list of keyword strings, plus the table and
 * column names used to store groups and their keyword relation rows. Parceling is delegated to
 * KeywordGroupParcelablePlease, which writes id, title and keywords in that order and reads them
 * back in the same order through CREATOR.
 */
package cz.alrenex.androidskeleton.domain.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class KeywordGroup implements Parcelable {
    public static final String TABLE_NAME = "keyword_groups";
    public static final String COL_ID = "id";
    public static final String COL_TITLE = "title";
    public static final String TABLE_NAME_GROUP_KEYWORD_RELATION = "keyword_groups_keywords";
    public static final String COL_GROUP_ID = "group_id";
    public static final String COL_KEYWORD = "keyword";
    public static final String TAG = KeywordGroup.class.getName();

    public String id;
    /**
     * Starts as an empty list so addKeyword works on a fresh instance; setKeywords replaces the
     * list and getKeywords hands out this same list, so callers' edits change the group.
     */
    public List<String> keywords = new ArrayList<>();
    public String title;

    public KeywordGroup() {
    }

    public KeywordGroup(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public void addKeyword(String keyword) {
        keywords.add(keyword);
    }

    public String getId() {
        return id;
    }

    public List<String> getKeywords() {
        return keywords;
    }

    public String getTitle() {
        return title;
    }

    public void removeKeyword(String keyword) {
        // List.remove(Object) drops only the first equal entry, so a keyword added twice needs two
        // calls to disappear.
        keywords.remove(keyword);
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setKeywords(List<String> keywords) {
        this.keywords = keywords;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        KeywordGroupParcelablePlease.writeToParcel(this, dest, flags);
    }

    /**
     * Rebuilds a group from a parcel written by writeToParcel; the default constructor's empty
     * list is replaced by the list read from the parcel.
     */
    public static final Parcelable.Creator<KeywordGroup> CREATOR = new Parcelable.Creator<KeywordGroup>() {
        public KeywordGroup createFromParcel(Parcel source) {
            KeywordGroup target = new KeywordGroup();
            KeywordGroupParcelablePlease.readFromParcel(target, source);
            return target;
        }

        public KeywordGroup[] newArray(int size) {
            return new KeywordGroup[size];
        }
    };
}
