/*
 * Converts between rows of a user table and User objects in both directions. MAPPER reads the
 * current row of a Cursor into a new User. contentValues() hands out a ContentValuesBuilder whose
 * chained setters fill a ContentValues keyed by the same 22 column names, for inserts or updates.
 * The two sides share only those string keys, so renaming a column means changing both the lookup
 * in MAPPER and the matching setter. Booleans are written as booleans and read back as integers
 * compared with 1.
 */
package cz.alrenex.androidskeleton.domain.model;

import android.content.ContentValues;
import android.database.Cursor;

import rx.functions.Func1;

/**
 * Mapper for {@link User}
 */
public final class UserMapper {

    /**
     * Rx function for mapping query results. Each call builds one User from the row the cursor
     * currently points at and never moves the cursor, so the caller must position it, for example
     * with moveToNext, before each call.
     */
    public static final Func1<Cursor, User> MAPPER = new Func1<Cursor, User>() {

        @Override
        public User call(Cursor cursor) {
            // Every index is looked up again on each call with getColumnIndexOrThrow, which throws
            // IllegalArgumentException when a column is absent. The query's projection must
            // therefore include all 22 columns, or the mapping fails before any field is set.
            final int column$gpUid = cursor.getColumnIndexOrThrow(
                    "gp_uid");
            final int column$lockscreenOn = cursor.getColumnIndexOrThrow(
                    "lockscreen_on");
            final int column$articlesRead = cursor.getColumnIndexOrThrow(
                    "articles_read");
            final int column$gender = cursor.getColumnIndexOrThrow(
                    "gender");
            final int column$apiUid = cursor.getColumnIndexOrThrow(
                    "api_uid");
            final int column$pushAllowed = cursor.getColumnIndexOrThrow(
                    "push_allowed");
            final int column$lastLogin = cursor.getColumnIndexOrThrow(
                    "last_login");
            final int column$birthDate = cursor.getColumnIndexOrThrow(
                    "birth_date");
            final int column$createdAt = cursor.getColumnIndexOrThrow(
                    "created_at");
            final int column$igUid = cursor.getColumnIndexOrThrow(
                    "ig_uid");
            final int column$avatar = cursor.getColumnIndexOrThrow(
                    "avatar");
            final int column$deletedAt = cursor.getColumnIndexOrThrow(
                    "deleted_at");
            final int column$restoredAt = cursor.getColumnIndexOrThrow(
                    "restored_at");
            final int column$fbUid = cursor.getColumnIndexOrThrow(
                    "fb_uid");
            // The column full_name feeds User.fullName, even though the local variable is named
            // column$name.
            final int column$name = cursor.getColumnIndexOrThrow(
                    "full_name");
            final int column$updatedAt = cursor.getColumnIndexOrThrow(
                    "updated_at");
            final int column$phone = cursor.getColumnIndexOrThrow(
                    "phone");
            final int column$newsSubscription = cursor.getColumnIndexOrThrow(
                    "news_subscription");
            final int column$nickname = cursor.getColumnIndexOrThrow(
                    "nickname");
            final int column$twUid = cursor.getColumnIndexOrThrow(
                    "tw_uid");
            final int column$id = cursor.getColumnIndexOrThrow(
                    "id");
            final int column$username = cursor.getColumnIndexOrThrow(
                    "username");

            // Only the 22 column-backed fields are assigned below; every other User field keeps
            // whatever value the constructor leaves.
            final User object = new User();

            // String columns are read with getString and stored unchanged, with no parsing of
            // date-like values such as created_at or birth_date.
            if ((column$gpUid >= 0)) object.gpUid = cursor.getString(column$gpUid);
            // Booleans are stored as integers: 1 becomes true, and any other value, such as 0 or
            // 2, becomes false. This matches the 1 or 0 that SQLite saves for the builder's
            // boolean setters.
            if ((column$lockscreenOn >= 0)) object.lockscreenOn = cursor
                    .getInt(column$lockscreenOn) == 1;
            // articles_read is read as a plain int with no range check.
            if ((column$articlesRead >= 0)) object.articlesRead = cursor
                    .getInt(column$articlesRead);
            if ((column$gender >= 0)) object.gender = cursor.getString(column$gender);
            if ((column$apiUid >= 0)) object.apiUid = cursor.getString(column$apiUid);
            if ((column$pushAllowed >= 0)) object.pushAllowed = cursor
                    .getInt(column$pushAllowed) == 1;
            if ((column$lastLogin >= 0)) object.lastLogin = cursor.getString(column$lastLogin);
            if ((column$birthDate >= 0)) object.birthDate = cursor.getString(column$birthDate);
            if ((column$createdAt >= 0)) object.createdAt = cursor.getString(column$createdAt);
            if ((column$igUid >= 0)) object.igUid = cursor.getString(column$igUid);
            if ((column$avatar >= 0)) object.avatar = cursor.getString(column$avatar);
            if ((column$deletedAt >= 0)) object.deletedAt = cursor.getString(column$deletedAt);
            if ((column$restoredAt >= 0)) object.restoredAt = cursor.getString(column$restoredAt);
            if ((column$fbUid >= 0)) object.fbUid = cursor.getString(column$fbUid);
            if ((column$name >= 0)) object.fullName = cursor.getString(column$name);
            if ((column$updatedAt >= 0)) object.updatedAt = cursor.getString(column$updatedAt);
            if ((column$phone >= 0)) object.phone = cursor.getString(column$phone);
            if ((column$newsSubscription >= 0)) object.newsSubscription = cursor
                    .getInt(column$newsSubscription) == 1;
            if ((column$nickname >= 0)) object.nickname = cursor.getString(column$nickname);
            if ((column$twUid >= 0)) object.twUid = cursor.getString(column$twUid);
            // id is read as text, so User.id holds a string rather than a numeric row id.
            if ((column$id >= 0)) object.id = cursor.getString(column$id);
            if ((column$username >= 0)) object.username = cursor.getString(column$username);

            // A fresh instance is returned for each row, so callers may keep it after the cursor
            // moves or closes.
            return object;
        }
    };

    /**
     * Each call returns a new builder with an empty ContentValues, so separate inserts or updates
     * never share state.
     */
    public static ContentValuesBuilder contentValues() {
        return new ContentValuesBuilder();
    }

    /**
     * Fluent builder over one ContentValues: every setter writes one key and returns this for
     * chaining. Calling a setter twice for the same column keeps only the last value. A column
     * never touched is absent from the result, which in an update leaves that column unchanged,
     * while an AsNull setter writes an explicit NULL.
     */
    public static class ContentValuesBuilder {

        /**
         * Public and mutable, so callers can also put keys directly; build() returns this same
         * object.
         */
        public ContentValues contentValues = new ContentValues();

        /**
         * Private, so instances come only from UserMapper.contentValues().
         */
        private ContentValuesBuilder() {}

        /**
         * Passing null here also stores a null under gp_uid, the same as gpUidAsNull.
         */
        public ContentValuesBuilder gpUid(String value) {
            contentValues.put("gp_uid", value);
            return this;
        }

        /**
         * Stores an explicit NULL for gp_uid; every AsNull method below works the same way for its
         * own column.
         */
        public ContentValuesBuilder gpUidAsNull() {
            contentValues.putNull("gp_uid");
            return this;
        }

        /**
         * The boolean is stored as a Boolean, which SQLite saves as 1 or 0 and MAPPER reads back
         * with its == 1 test.
         */
        public ContentValuesBuilder lockscreenOn(boolean value) {
            contentValues.put("lockscreen_on", value);
            return this;
        }

        public ContentValuesBuilder lockscreenOnAsNull() {
            contentValues.putNull("lockscreen_on");
            return this;
        }

        /**
         * Takes a primitive int, so the only way to clear articles_read is articlesReadAsNull.
         */
        public ContentValuesBuilder articlesRead(int value) {
            contentValues.put("articles_read", value);
            return this;
        }

        public ContentValuesBuilder articlesReadAsNull() {
            contentValues.putNull("articles_read");
            return this;
        }

        public ContentValuesBuilder gender(String value) {
            contentValues.put("gender", value);
            return this;
        }

        public ContentValuesBuilder genderAsNull() {
            contentValues.putNull("gender");
            return this;
        }

        public ContentValuesBuilder apiUid(String value) {
            contentValues.put("api_uid", value);
            return this;
        }

        public ContentValuesBuilder apiUidAsNull() {
            contentValues.putNull("api_uid");
            return this;
        }

        public ContentValuesBuilder pushAllowed(boolean value) {
            contentValues.put("push_allowed", value);
            return this;
        }

        public ContentValuesBuilder pushAllowedAsNull() {
            contentValues.putNull("push_allowed");
            return this;
        }

        public ContentValuesBuilder lastLogin(String value) {
            contentValues.put("last_login", value);
            return this;
        }

        public ContentValuesBuilder lastLoginAsNull() {
            contentValues.putNull("last_login");
            return this;
        }

        public ContentValuesBuilder birthDate(String value) {
            contentValues.put("birth_date", value);
            return this;
        }

        public ContentValuesBuilder birthDateAsNull() {
            contentValues.putNull("birth_date");
            return this;
        }

        public ContentValuesBuilder createdAt(String value) {
            contentValues.put("created_at", value);
            return this;
        }

        public ContentValuesBuilder createdAtAsNull() {
            contentValues.putNull("created_at");
            return this;
        }

        public ContentValuesBuilder igUid(String value) {
            contentValues.put("ig_uid", value);
            return this;
        }

        public ContentValuesBuilder igUidAsNull() {
            contentValues.putNull("ig_uid");
            return this;
        }

        public ContentValuesBuilder avatar(String value) {
            contentValues.put("avatar", value);
            return this;
        }

        public ContentValuesBuilder avatarAsNull() {
            contentValues.putNull("avatar");
            return this;
        }

        public ContentValuesBuilder deletedAt(String value) {
            contentValues.put("deleted_at", value);
            return this;
        }

        public ContentValuesBuilder deletedAtAsNull() {
            contentValues.putNull("deleted_at");
            return this;
        }

        public ContentValuesBuilder restoredAt(String value) {
            contentValues.put("restored_at", value);
            return this;
        }

        public ContentValuesBuilder restoredAtAsNull() {
            contentValues.putNull("restored_at");
            return this;
        }

        public ContentValuesBuilder fbUid(String value) {
            contentValues.put("fb_uid", value);
            return this;
        }

        public ContentValuesBuilder fbUidAsNull() {
            contentValues.putNull("fb_uid");
            return this;
        }

        /**
         * Writes the full_name column, the one MAPPER copies into fullName.
         */
        public ContentValuesBuilder fullName(String value) {
            contentValues.put("full_name", value);
            return this;
        }

        public ContentValuesBuilder fullNameAsNull() {
            contentValues.putNull("full_name");
            return this;
        }

        public ContentValuesBuilder updatedAt(String value) {
            contentValues.put("updated_at", value);
            return this;
        }

        public ContentValuesBuilder updatedAtAsNull() {
            contentValues.putNull("updated_at");
            return this;
        }

        public ContentValuesBuilder phone(String value) {
            contentValues.put("phone", value);
            return this;
        }

        public ContentValuesBuilder phoneAsNull() {
            contentValues.putNull("phone");
            return this;
        }

        /**
         * Stored as a Boolean like the other flags, so true reads back through MAPPER as 1 and
         * therefore true.
         */
        public ContentValuesBuilder newsSubscription(boolean value) {
            contentValues.put("news_subscription", value);
            return this;
        }

        public ContentValuesBuilder newsSubscriptionAsNull() {
            contentValues.putNull("news_subscription");
            return this;
        }

        public ContentValuesBuilder nickname(String value) {
            contentValues.put("nickname", value);
            return this;
        }

        public ContentValuesBuilder nicknameAsNull() {
            contentValues.putNull("nickname");
            return this;
        }

        public ContentValuesBuilder twUid(String value) {
            contentValues.put("tw_uid", value);
            return this;
        }

        public ContentValuesBuilder twUidAsNull() {
            contentValues.putNull("tw_uid");
            return this;
        }

        /**
         * The id is written like any other column; the builder does no check that it is present or
         * unique.
         */
        public ContentValuesBuilder id(String value) {
            contentValues.put("id", value);
            return this;
        }

        public ContentValuesBuilder idAsNull() {
            contentValues.putNull("id");
            return this;
        }

        public ContentValuesBuilder username(String value) {
            contentValues.put("username", value);
            return this;
        }

        public ContentValuesBuilder usernameAsNull() {
            contentValues.putNull("username");
            return this;
        }

        /**
         * Returns the builder's own ContentValues rather than a copy, so setters called after
         * build() still change the returned object.
         */
        public ContentValues build() {
            return contentValues;
        }
    }
}
