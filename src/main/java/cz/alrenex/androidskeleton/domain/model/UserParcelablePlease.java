/*
 * Writes a User into an Android Parcel and restores it, field by field. A Parcel carries no field
 * names, so readFromParcel must read in exactly the order writeToParcel writes. A field added,
 * removed or moved on one side only shifts every later value into the wrong field. Besides the
 * database columns, it also carries favorites, the password fields, anonymousId and
 * registrationStep.
 */
package cz.alrenex.androidskeleton.domain.model;

import android.os.Parcel;

public class UserParcelablePlease {
    /**
     * Fills an existing User in place rather than returning a new one, so the caller supplies the
     * instance.
     */
    public static void readFromParcel(User user, Parcel parcel) {
        user.id = parcel.readString();
        user.username = parcel.readString();
        // Each boolean was written as one byte, 1 for true and 0 for false.
        user.pushAllowed = parcel.readByte() == 1;
        user.lockscreenOn = parcel.readByte() == 1;
        user.newsSubscription = parcel.readByte() == 1;
        user.createdAt = parcel.readString();
        user.updatedAt = parcel.readString();
        user.deletedAt = parcel.readString();
        user.restoredAt = parcel.readString();
        user.lastLogin = parcel.readString();
        user.fullName = parcel.readString();
        user.nickname = parcel.readString();
        user.avatar = parcel.readString();
        user.gender = parcel.readString();
        user.birthDate = parcel.readString();
        user.phone = parcel.readString();
        user.apiUid = parcel.readString();
        user.fbUid = parcel.readString();
        user.twUid = parcel.readString();
        user.gpUid = parcel.readString();
        user.igUid = parcel.readString();
        user.articlesRead = parcel.readInt();
        // Uses the Favorites class loader so the nested Parcelable class can be resolved while
        // unparcelling; a null favorites reads back as null.
        user.favorites = parcel.readParcelable(User.Favorites.class.getClassLoader());
        user.passwordPlain = parcel.readString();
        user.password = parcel.readString();
        user.passwordRepeat = parcel.readString();
        user.anonymousId = parcel.readString();
        user.registrationStep = parcel.readString();
    }

    public static void writeToParcel(User user, Parcel parcel, int flags) {
        parcel.writeString(user.id);
        parcel.writeString(user.username);
        parcel.writeByte((byte) (user.pushAllowed ? 1 : 0));
        parcel.writeByte((byte) (user.lockscreenOn ? 1 : 0));
        parcel.writeByte((byte) (user.newsSubscription ? 1 : 0));
        parcel.writeString(user.createdAt);
        parcel.writeString(user.updatedAt);
        parcel.writeString(user.deletedAt);
        parcel.writeString(user.restoredAt);
        parcel.writeString(user.lastLogin);
        parcel.writeString(user.fullName);
        parcel.writeString(user.nickname);
        parcel.writeString(user.avatar);
        parcel.writeString(user.gender);
        parcel.writeString(user.birthDate);
        parcel.writeString(user.phone);
        parcel.writeString(user.apiUid);
        parcel.writeString(user.fbUid);
        parcel.writeString(user.twUid);
        parcel.writeString(user.gpUid);
        parcel.writeString(user.igUid);
        // articlesRead goes as a full int after the string block, and readFromParcel reads it at
        // the same position.
        parcel.writeInt(user.articlesRead);
        // flags are passed through unchanged to the nested Favorites write.
        parcel.writeParcelable(user.favorites, flags);
        parcel.writeString(user.passwordPlain);
        parcel.writeString(user.password);
        parcel.writeString(user.passwordRepeat);
        parcel.writeString(user.anonymousId);
        parcel.writeString(user.registrationStep);
    }
}
