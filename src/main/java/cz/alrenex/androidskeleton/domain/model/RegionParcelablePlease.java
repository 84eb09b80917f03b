/*
 * Copies every Region field to and from a parcel in one fixed order: id, name, country, parent,
 * image, then the two flags. Booleans travel as one byte each, 1 for true and 0 for false, and
 * read and write must keep the same order.
 */
package cz.alrenex.androidskeleton.domain.model;

import android.os.Parcel;

public class RegionParcelablePlease {
	public static void readFromParcel(Region object, Parcel in) {
		object.id = in.readString();
		object.name = in.readString();
		object.countryCode = in.readString();
		object.parentId = in.readInt();
		object.mapImage = in.readString();
		object.favorite = in.readByte() == 1;
		object.isPinned = in.readByte() == 1;
	}

	public static void writeToParcel(Region object, Parcel dest, int flags) {
		dest.writeString(object.id);
		dest.writeString(object.name);
		dest.writeString(object.countryCode);
		dest.writeInt(object.parentId);
		dest.writeString(object.mapImage);
		dest.writeByte((byte) (object.favorite ? 1 : 0));
		dest.writeByte((byte) (object.isPinned ? 1 : 0));
	}
}
