/*
 * Writes id, title and keyword list to a parcel and reads them back; both methods must keep that
 * same field order.
 */
package cz.alrenex.androidskeleton.domain.model;

import android.os.Parcel;

public class KeywordGroupParcelablePlease {
	public static void readFromParcel(KeywordGroup object, Parcel in) {
		object.id = in.readString();
		object.title = in.readString();
		object.keywords = in.createStringArrayList();
	}

	public static void writeToParcel(KeywordGroup object, Parcel dest, int flags) {
		dest.writeString(object.id);
		dest.writeString(object.title);
		dest.writeStringList(object.keywords);
	}
}
