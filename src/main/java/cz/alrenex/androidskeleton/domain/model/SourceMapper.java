package cz.alrenex.androidskeleton.domain.model;

import android.content.ContentValues;
import android.database.Cursor;

import rx.functions.Func1;

@SuppressWarnings("unused")
public final class SourceMapper {

	/**
	 * Maps the current cursor row to a Source without moving the cursor. Every column except
	 * source_id and favorite must be in the projection, because getColumnIndexOrThrow throws
	 * IllegalArgumentException for a missing one.
	 */
	public static final Func1<Cursor, Source> MAPPER = new Func1<Cursor, Source>() {
		@Override
		public Source call(Cursor cursor) {
			// These literal names must stay equal to the Source.COL_* constants and the table
			// schema. The icon column fills image, and the title column fills name.
			int _cursorIndexOfCoverColumnImage = cursor.getColumnIndexOrThrow("icon");
		int _cursorIndexOfCoverColumnRegionId = cursor.getColumnIndexOrThrow("region_id");
		int _cursorIndexOfCoverColumnFavoriteAutoSwitch = cursor.getColumnIndexOrThrow("favorite_auto_switch");
		int _cursorIndexOfCoverColumnDescription = cursor.getColumnIndexOrThrow("description");
		int _cursorIndexOfCoverColumnName = cursor.getColumnIndexOrThrow("title");
		int _cursorIndexOfCoverColumnDeletedAt = cursor.getColumnIndexOrThrow("deleted_at");
		int _cursorIndexOfCoverColumnRestoredAt = cursor.getColumnIndexOrThrow("restored_at");
		int _cursorIndexOfCoverColumnUrl = cursor.getColumnIndexOrThrow("url");
		int _cursorIndexOfCoverColumnCountryCode = cursor.getColumnIndexOrThrow("country_code");
		int _cursorIndexOfCoverColumnResourceId = cursor.getColumnIndexOrThrow("resource_id");
		// source_id is looked up with getColumnIndex, which returns -1 when the column is absent,
		// so queries without it leave isPinned false.
		int _cursorIndexOfCoverColumnPinned = cursor.getColumnIndex("source_id");
		int _cursorIndexOfCoverColumnId = cursor.getColumnIndexOrThrow("id");
		int _cursorIndexOfCoverColumnState = cursor.getColumnIndexOrThrow("state");
		// favorite is optional in the same way. Without it, the source reads as not favorite.
		int _cursorIndexOfFavorite = cursor.getColumnIndex("favorite");
		// Unlike favorite, my_source is required and throws if missing.
		int _cursorIndexOfMySource = cursor.getColumnIndexOrThrow("my_source");

			// -------------------------- Cursor to Object -------------------------
			final Source _result = new Source();
			if (_cursorIndexOfCoverColumnImage >= 0) {
					_result.image = cursor.getString(_cursorIndexOfCoverColumnImage);
				}
			if (_cursorIndexOfCoverColumnRegionId >= 0) {
					_result.regionId = cursor.getString(_cursorIndexOfCoverColumnRegionId);
				}
			if (_cursorIndexOfCoverColumnFavoriteAutoSwitch >= 0) {
					// Stored as the raw int, with no conversion to boolean.
					_result.favoriteAutoSwitch = cursor.getInt(_cursorIndexOfCoverColumnFavoriteAutoSwitch);
				}
			if (_cursorIndexOfCoverColumnDescription >= 0) {
					_result.description = cursor.getString(_cursorIndexOfCoverColumnDescription);
				}
			if (_cursorIndexOfCoverColumnName >= 0) {
					_result.name = cursor.getString(_cursorIndexOfCoverColumnName);
				}
			if (_cursorIndexOfCoverColumnDeletedAt >= 0) {
					_result.deletedAt = cursor.getString(_cursorIndexOfCoverColumnDeletedAt);
				}
			if (_cursorIndexOfCoverColumnRestoredAt >= 0) {
					_result.restoredAt = cursor.getString(_cursorIndexOfCoverColumnRestoredAt);
				}
			if (_cursorIndexOfCoverColumnUrl >= 0) {
					_result.url = cursor.getString(_cursorIndexOfCoverColumnUrl);
				}
			if (_cursorIndexOfCoverColumnCountryCode >= 0) {
					_result.setCountryCode(cursor.getString(_cursorIndexOfCoverColumnCountryCode));
				}
			if (_cursorIndexOfCoverColumnResourceId >= 0) {
					_result.setResourceId(cursor.getString(_cursorIndexOfCoverColumnResourceId));
				}
			if (_cursorIndexOfCoverColumnPinned >= 0) {
					// Any non-empty source_id marks the source as pinned through
					// Source.setPinned(String). An empty or null value gives false.
					_result.setPinned(cursor.getString(_cursorIndexOfCoverColumnPinned));
				}
			if (_cursorIndexOfCoverColumnId >= 0) {
					_result.id = cursor.getString(_cursorIndexOfCoverColumnId);
				}
			if (_cursorIndexOfCoverColumnState >= 0) {
					_result.setState(cursor.getInt(_cursorIndexOfCoverColumnState));
				}
			if (_cursorIndexOfFavorite >= 0) {
					// Only exactly 1 counts as true. Values such as 0, 2 or -1 all give false.
					_result.setFavorite(cursor.getInt(_cursorIndexOfFavorite)==1);
				}
			if (_cursorIndexOfMySource >= 0) {
					_result.setMySource(cursor.getInt(_cursorIndexOfMySource)==1);
				}

			// categories, categoriesList and categoryId have no column here and stay null.
			return _result;
		}
	};

	/**
	 * Creates new ContentValuesBuilder for creating new instances of ContentValues
	 * @return new instance of ContentValuesBuilder
	 */
	public static ContentValuesBuilder contentValues() {
		return new ContentValuesBuilder();
	}

	/**
	 * Builder class for ContentValues
	 */
	public static class ContentValuesBuilder {

		/**
		 * contentValues is public and is the same object build() returns, so changes made through
		 * either path affect the row being built.
		 */
		public ContentValues contentValues;

		private ContentValuesBuilder() {
			contentValues = new ContentValues();
		}

		/**
		 * Adds field icon to ContentValues
		 * @param image icon value to be added to ContentValues
		 * @return this ContentValuesBuilder
		 */
		public ContentValuesBuilder image( String image) {
			// Writes the icon column, which MAPPER reads back into image.
			contentValues.put("icon", image);
			return this;
		}

		/**
		 * Adds field icon to ContentValues with null value
		 * @return this ContentValuesBuilder
		 */
		public ContentValuesBuilder imageAsNull() {
			contentValues.putNull("icon");
			return this;
		}

		/**
		 * Adds field region_id to ContentValues
		 * @param regionId region_id value to be added to ContentValues
		 * @return this ContentValuesBuilder
		 */
		public ContentValuesBuilder regionId( String regionId) {
			contentValues.put("region_id", regionId);
			return this;
		}

		/**
		 * Adds field region_id to ContentValues with null value
		 * @return this ContentValuesBuilder
		 */
		public ContentValuesBuilder regionIdAsNull() {
			contentValues.putNull("region_id");
			return this;
		}

		/**
		 * Adds field favorite_auto_switch to ContentValues
		 * @param favoriteAutoSwitch favorite_auto_switch value to be added to ContentValues
		 * @return this ContentValuesBuilder
		 */
		public ContentValuesBuilder favoriteAutoSwitch( int favoriteAutoSwitch) {
			// Takes the raw int, which MAPPER reads back unchanged.
			contentValues.put("favorite_auto_switch", favoriteAutoSwitch);
			return this;
		}

		/**
		 * Adds field favorite_auto_switch to ContentValues with null value
		 * @return this ContentValuesBuilder
		 */
		public ContentValuesBuilder favoriteAutoSwitchAsNull() {
			contentValues.putNull("favorite_auto_switch");
			return this;
		}

		/**
		 * Adds field description to ContentValues
		 * @param description description value to be added to ContentValues
		 * @return this ContentValuesBuilder
		 */
		public ContentValuesBuilder description( String description) {
			contentValues.put("description", description);
			return this;
		}

		/**
		 * Adds field description to ContentValues with null value
		 * @return this ContentValuesBuilder
		 */
		public ContentValuesBuilder descriptionAsNull() {
			contentValues.putNull("description");
			return this;
		}

		/**
		 * Adds field title to ContentValues
		 * @param name title value to be added to ContentValues
		 * @return this ContentValuesBuilder
		 */
		public ContentValuesBuilder name( String name) {
			// Writes the title column, which MAPPER reads back into name.
			contentValues.put("title", name);
			return this;
		}

		/**
		 * Adds field title to ContentValues with null value
		 * @return this ContentValuesBuilder
		 */
		public ContentValuesBuilder nameAsNull() {
			contentValues.putNull("title");
			return this;
		}

		/**
		 * Adds field deleted_at to ContentValues
		 * @param deletedAt deleted_at value to be added to ContentValues
		 * @return this ContentValuesBuilder
		 */
		public ContentValuesBuilder deletedAt( String deletedAt) {
			contentValues.put("deleted_at", deletedAt);
			return this;
		}

		/**
		 * Adds field deleted_at to ContentValues with null value
		 * @return this ContentValuesBuilder
		 */
		public ContentValuesBuilder deletedAtAsNull() {
			contentValues.putNull("deleted_at");
			return this;
		}

		/**
		 * Adds field restored_at to ContentValues
		 * @param restoredAt restored_at value to be added to ContentValues
		 * @return this ContentValuesBuilder
		 */
		public ContentValuesBuilder restoredAt( String restoredAt) {
			contentValues.put("restored_at", restoredAt);
			return this;
		}

		/**
		 * Adds field restored_at to ContentValues with null value
		 * @return this ContentValuesBuilder
		 */
		public ContentValuesBuilder restoredAtAsNull() {
			contentValues.putNull("restored_at");
			return this;
		}

		/**
		 * Adds field url to ContentValues
		 * @param url url value to be added to ContentValues
		 * @return this ContentValuesBuilder
		 */
		public ContentValuesBuilder url( String url) {
			contentValues.put("url", url);
			return this;
		}

		/**
		 * Adds field url to ContentValues with null value
		 * @return this ContentValuesBuilder
		 */
		public ContentValuesBuilder urlAsNull() {
			contentValues.putNull("url");
			return this;
		}

		/**
		 * Adds field country_code to ContentValues
		 * @param countryCode country_code value to be added to ContentValues
		 * @return this ContentValuesBuilder
		 */
		public ContentValuesBuilder countryCode( String countryCode) {
			contentValues.put("country_code", countryCode);
			return this;
		}

		/**
		 * Adds field country_code to ContentValues with null value
		 * @return this ContentValuesBuilder
		 */
		public ContentValuesBuilder countryCodeAsNull() {
			contentValues.putNull("country_code");
			return this;
		}

		/**
		 * Adds field resource_id to ContentValues
		 * @param resourceId resource_id value to be added to ContentValues
		 * @return this ContentValuesBuilder
		 */
		public ContentValuesBuilder resourceId( String resourceId) {
			contentValues.put("resource_id", resourceId);
			return this;
		}

		/**
		 * Adds field resource_id to ContentValues with null value
		 * @return this ContentValuesBuilder
		 */
		public ContentValuesBuilder resourceIdAsNull() {
			contentValues.putNull("resource_id");
			return this;
		}

		/**
		 * Adds field source_id to ContentValues
		 * @param pinned source_id value to be added to ContentValues
		 * @return this ContentValuesBuilder
		 */
		public ContentValuesBuilder pinned( String pinned) {
			// Writes the source_id column that MAPPER reads back as the pinned flag. A non-empty
			// value means pinned.
			contentValues.put("source_id", pinned);
			return this;
		}

		/**
		 * Adds field source_id to ContentValues with null value
		 * @return this ContentValuesBuilder
		 */
		public ContentValuesBuilder pinnedAsNull() {
			contentValues.putNull("source_id");
			return this;
		}

		/**
		 * Adds field id to ContentValues
		 * @param id id value to be added to ContentValues
		 * @return this ContentValuesBuilder
		 */
		public ContentValuesBuilder id( String id) {
			// This is the id column. resource_id is a separate column and is the one used as the
			// favorite key.
			contentValues.put("id", id);
			return this;
		}

		/**
		 * Adds field id to ContentValues with null value
		 * @return this ContentValuesBuilder
		 */
		public ContentValuesBuilder idAsNull() {
			contentValues.putNull("id");
			return this;
		}

		/**
		 * Adds field state to ContentValues
		 * @param state state value to be added to ContentValues
		 * @return this ContentValuesBuilder
		 */
		public ContentValuesBuilder state( int state) {
			contentValues.put("state", state);
			return this;
		}

		/**
		 * Adds field state to ContentValues with null value
		 * @return this ContentValuesBuilder
		 */
		public ContentValuesBuilder stateAsNull() {
			contentValues.putNull("state");
			return this;
		}

		/**
		 * Adds field favorite to ContentValues
		 * @param favorite favorite value to be added to ContentValues
		 * @return this ContentValuesBuilder
		 */
		public ContentValuesBuilder favorite( boolean favorite) {
			// ContentValues keeps a Boolean, and SQLite stores it as 1 or 0, which matches the
			// getInt() == 1 read in MAPPER.
			contentValues.put("favorite", favorite);
			return this;
		}

		/**
		 * Adds field favorite to ContentValues with null value
		 * @return this ContentValuesBuilder
		 */
		public ContentValuesBuilder favoriteAsNull() {
			contentValues.putNull("favorite");
			return this;
		}

		/**
		 * Adds field my_source to ContentValues
		 * @param mySource my_source value to be added to ContentValues
		 * @return this ContentValuesBuilder
		 */
		public ContentValuesBuilder mySource( boolean mySource) {
			// Stored as 1 or 0 the same way as favorite.
			contentValues.put("my_source", mySource);
			return this;
		}

		/**
		 * Adds field my_source to ContentValues with null value
		 * @return this ContentValuesBuilder
		 */
		public ContentValuesBuilder mySourceAsNull() {
			contentValues.putNull("my_source");
			return this;
		}

		/**
		 * Creates new instance of ContentValues with this ContentValuesBuilder's values
		 * @return Created ContentValues
		 */
		public ContentValues build() {
			// Returns the builder's own ContentValues, not a copy.
			return contentValues;
		}
	}
}
