/*
 * Writes every Ad field, including the nested article and the displayPositions array, to a Parcel
 * and reads them back. readFromParcel must consume values in exactly the order writeToParcel
 * produced them. Adding, removing or reordering a field in only one of the two methods misaligns
 * every later read.
 */
package cz.alrenex.androidskeleton.domain.model;

import android.os.Parcel;

import cz.alrenex.androidskeleton.domain.model.article.Article;

public class AdParcelablePlease {
	public static void readFromParcel(Ad target, Parcel in) {
		target.id = in.readString();
		target.type = in.readString();
		target.url = in.readString();
		target.text = in.readString();
		target.imageLockscreen = in.readString();
		target.imageArticles = in.readString();
		target.imageArticle = in.readString();
		target.imageSwipe = in.readString();
		target.articleId = in.readString();
		// seen travels as one byte: 1 for true, 0 for false.
		target.seen = in.readByte() == 1;
		target.maxAge = in.readInt();
		target.downloadDate = in.readString();
		target.adCampaignId = in.readInt();
		target.fileUrl = in.readString();
		target.adformCounter = in.readString();
		target.article = in.readParcelable(Article.class.getClassLoader());
		// The length prefix doubles as a null flag: -1 means no array was written, so nothing more
		// is read. For an array of two positions, 2 is written and then the strings, so a two-slot
		// array is allocated here for readStringArray to fill.
		int size = in.readInt();
		if (size >= 0) {
			String[] arr = new String[size];
			in.readStringArray(arr);
			target.displayPositions = arr;
		} else {
			target.displayPositions = null;
		}
	}

	public static void writeToParcel(Ad target, Parcel dest, int flags) {
		dest.writeString(target.id);
		dest.writeString(target.type);
		dest.writeString(target.url);
		dest.writeString(target.text);
		dest.writeString(target.imageLockscreen);
		dest.writeString(target.imageArticles);
		dest.writeString(target.imageArticle);
		dest.writeString(target.imageSwipe);
		dest.writeString(target.articleId);
		dest.writeByte(target.seen ? (byte)1 : 0);
		dest.writeInt(target.maxAge);
		dest.writeString(target.downloadDate);
		dest.writeInt(target.adCampaignId);
		dest.writeString(target.fileUrl);
		dest.writeString(target.adformCounter);
		dest.writeParcelable(target.article, flags);
		dest.writeInt(target.displayPositions != null ? target.displayPositions.length : -1);
		if (target.displayPositions != null) {
			dest.writeStringArray(target.displayPositions);
		}
	}
}
