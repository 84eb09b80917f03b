/*
 * Copies each field of Source to and from a Parcel. readFromParcel must read values in exactly the
 * order and types that writeToParcel writes them; reordering or adding a field on one side only
 * shifts every later read. Booleans travel as single bytes, and nullable collections carry a
 * marker first so that null survives the round trip.
 */
package cz.alrenex.androidskeleton.domain.model;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

public class SourceParcelablePlease {

	public static void readFromParcel(Source target, Parcel in) {
		target.name = in.readString();
		target.image = in.readString();
		target.url = in.readString();
		target.id = in.readString();
		target.resourceId = in.readString();
		target.regionId = in.readString();
		target.deletedAt = in.readString();
		target.restoredAt = in.readString();
		target.state = in.readInt();
		target.countryCode = in.readString();
		target.favoriteAutoSwitch = in.readInt();
		target.description = in.readString();
		// A byte of 1 means true; any other byte reads as false.
		target.isPinned = in.readByte() == 1;
		target.favorite = in.readByte() == 1;

		// A count of -1 restores null, while 0 restores an empty array. For example, {"a","b"} was
		// written as 2 followed by the array.
		int numberOfCategories = in.readInt();

		if (numberOfCategories >= 0) {
			String[] newCategories = new String[numberOfCategories];
			in.readStringArray(newCategories);
			target.categories = newCategories;
		} else {
			target.categories = null;
		}

		// A presence byte of 1 means a list follows; ArticleCategory's class loader lets readList
		// rebuild its elements.
		if (in.readByte() == 1) {
			List<ArticleCategory> categoriesList = new ArrayList<>();
			in.readList(categoriesList, ArticleCategory.class.getClassLoader());
			target.categoriesList = categoriesList;
		} else {
			target.categoriesList = null;
		}

		target.categoryId = in.readString();
		target.mySource = in.readByte() == 1;
	}

	public static void writeToParcel(Source source, Parcel dest, int flags) {
		dest.writeString(source.name);
		dest.writeString(source.image);
		dest.writeString(source.url);
		dest.writeString(source.id);
		dest.writeString(source.resourceId);
		dest.writeString(source.regionId);
		dest.writeString(source.deletedAt);
		dest.writeString(source.restoredAt);
		dest.writeInt(source.state);
		dest.writeString(source.countryCode);
		dest.writeInt(source.favoriteAutoSwitch);
		dest.writeString(source.description);
		dest.writeByte((byte) (source.isPinned ? 1 : 0));
		dest.writeByte((byte) (source.favorite ? 1 : 0));
		// Writes -1 for a null array so the reader can tell null apart from an empty array.
		dest.writeInt(source.categories != null ? source.categories.length : -1);

		if (source.categories != null) {
			dest.writeStringArray(source.categories);
		}

		// Writes a presence byte before the list so a null list is not written at all.
		dest.writeByte((byte) (source.categoriesList != null ? 1 : 0));

		if (source.categoriesList != null) {
			dest.writeList(source.categoriesList);
		}

		dest.writeString(source.categoryId);
		dest.writeByte((byte) (source.mySource ? 1 : 0));
	}
}
