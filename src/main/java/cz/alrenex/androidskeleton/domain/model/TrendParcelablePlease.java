/*
 * Copies a Trend into a Parcel and back, field by field, in one fixed order. readFromParcel must
 * consume exactly the sequence writeToParcel produces, so any new field has to be added at the
 * same position in both methods.
 */
package cz.alrenex.androidskeleton.domain.model;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

public class TrendParcelablePlease {

    public static void readFromParcel(cz.alrenex.androidskeleton.domain.model.Trend target, Parcel in) {
        target.id = in.readString();
        target.title = in.readString();
        target.description = in.readString();
        target.numberOfArticles = in.readInt();
        // The enabled flag travels as a single byte, 1 for true and 0 for false.
        target.enabled = in.readByte() == 1;
        List<String> images = new ArrayList<>();
        // readStringList fills the list passed in, so a fresh ArrayList is created for each string
        // list before reading.
        in.readStringList(images);
        target.images = images;
        List<String> categories = new ArrayList<>();
        in.readStringList(categories);
        target.categories = categories;
        // a leading flag byte tells whether the article list was written
        boolean hasArticles = in.readByte() == 1;
        if (hasArticles) {
            List<cz.alrenex.androidskeleton.domain.model.article.Article> articles = new ArrayList<>();
            // Article's class loader lets the parcel recreate the list's elements.
            in.readList(articles, cz.alrenex.androidskeleton.domain.model.article.Article.class.getClassLoader());
            target.articles = articles;
        } else {
            target.articles = null;
        }
        // The category is read last because writeToParcel writes it last.
        target.mCategory = in.readParcelable(cz.alrenex.androidskeleton.domain.model.ArticleCategory.class.getClassLoader());
    }

    public static void writeToParcel(cz.alrenex.androidskeleton.domain.model.Trend target, Parcel dest, int flags) {
        dest.writeString(target.id);
        dest.writeString(target.title);
        dest.writeString(target.description);
        dest.writeInt(target.numberOfArticles);
        dest.writeByte((byte) (target.enabled ? 1 : 0));
        dest.writeStringList(target.images);
        dest.writeStringList(target.categories);
        dest.writeByte((byte) (target.articles == null ? 0 : 1));
        if (target.articles != null) {
            dest.writeList(target.articles);
        }
        dest.writeParcelable(target.mCategory, flags);
    }

}
