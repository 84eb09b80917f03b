package cz.alrenex.androidskeleton.domain.model;

import android.content.ContentValues;
import android.database.Cursor;

import rx.functions.Func1;

@SuppressWarnings("unused")
public final class SourceCategoryRelationMapper {

	/**
	 * Maps the current cursor row and does not move the cursor. Both columns are required, because
	 * getColumnIndexOrThrow throws IllegalArgumentException if either is missing from the
	 * projection.
	 */
	public static final Func1<Cursor, SourceCategoryRelation> MAPPER = new Func1<Cursor, SourceCategoryRelation>() {
		@Override
		public SourceCategoryRelation call(Cursor cursor) {
			int _cursorIndexOfCoverColumnCategoryId = cursor.getColumnIndexOrThrow("category_id");
		int _cursorIndexOfCoverColumnSourceId = cursor.getColumnIndexOrThrow("source_id");

			// -------------------------- Cursor to Object -------------------------
			final SourceCategoryRelation _result = new SourceCategoryRelation();
			if (_cursorIndexOfCoverColumnCategoryId >= 0) {
					_result.categoryId = cursor.getString(_cursorIndexOfCoverColumnCategoryId);
				}
			if (_cursorIndexOfCoverColumnSourceId >= 0) {
					_result.sourceId = cursor.getString(_cursorIndexOfCoverColumnSourceId);
				}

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

		public ContentValues contentValues;

		/**
		 * Each builder starts empty. Putting the same column twice keeps the last value.
		 */
		private ContentValuesBuilder() {
			contentValues = new ContentValues();
		}

		/**
		 * Adds field category_id to ContentValues
		 * @param categoryId category_id value to be added to ContentValues
		 * @return this ContentValuesBuilder
		 */
		public ContentValuesBuilder categoryId( String categoryId) {
			// A null argument stores NULL, the same as categoryIdAsNull().
			contentValues.put("category_id", categoryId);
			return this;
		}

		/**
		 * Adds field category_id to ContentValues with null value
		 * @return this ContentValuesBuilder
		 */
		public ContentValuesBuilder categoryIdAsNull() {
			contentValues.putNull("category_id");
			return this;
		}

		/**
		 * Adds field source_id to ContentValues
		 * @param sourceId source_id value to be added to ContentValues
		 * @return this ContentValuesBuilder
		 */
		public ContentValuesBuilder sourceId( String sourceId) {
			contentValues.put("source_id", sourceId);
			return this;
		}

		/**
		 * Adds field source_id to ContentValues with null value
		 * @return this ContentValuesBuilder
		 */
		public ContentValuesBuilder sourceIdAsNull() {
			contentValues.putNull("source_id");
			return this;
		}

		/**
		 * Creates new instance of ContentValues with this ContentValuesBuilder's values
		 * @return Created ContentValues
		 */
		public ContentValues build() {
			// Returns the builder's own ContentValues rather than a copy, so later setter calls
			// still change it.
			return contentValues;
		}
	}
}
