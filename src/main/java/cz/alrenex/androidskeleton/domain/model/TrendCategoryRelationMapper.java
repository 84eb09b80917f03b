package cz.alrenex.androidskeleton.domain.model;

import android.content.ContentValues;
import android.database.Cursor;

import rx.functions.Func1;

@SuppressWarnings("unused")
public final class TrendCategoryRelationMapper {

	/**
	 * Maps the current cursor row without moving it. category_id and trend_id are both required,
	 * because getColumnIndexOrThrow throws IllegalArgumentException if either is missing.
	 */
	public static final Func1<Cursor, TrendCategoryRelation> MAPPER = new Func1<Cursor, TrendCategoryRelation>() {
		@Override
		public TrendCategoryRelation call(Cursor cursor) {
			int _cursorIndexOfCoverColumnCategoryId = cursor.getColumnIndexOrThrow("category_id");
		int _cursorIndexOfCoverColumnTrendId = cursor.getColumnIndexOrThrow("trend_id");

			// -------------------------- Cursor to Object -------------------------
			final TrendCategoryRelation _result = new TrendCategoryRelation();
			if (_cursorIndexOfCoverColumnCategoryId >= 0) {
					_result.categoryId = cursor.getString(_cursorIndexOfCoverColumnCategoryId);
				}
			if (_cursorIndexOfCoverColumnTrendId >= 0) {
					_result.trendId = cursor.getString(_cursorIndexOfCoverColumnTrendId);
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
		 * Adds field trend_id to ContentValues
		 * @param trendId trend_id value to be added to ContentValues
		 * @return this ContentValuesBuilder
		 */
		public ContentValuesBuilder trendId( String trendId) {
			contentValues.put("trend_id", trendId);
			return this;
		}

		/**
		 * Adds field trend_id to ContentValues with null value
		 * @return this ContentValuesBuilder
		 */
		public ContentValuesBuilder trendIdAsNull() {
			contentValues.putNull("trend_id");
			return this;
		}

		/**
		 * Creates new instance of ContentValues with this ContentValuesBuilder's values
		 * @return Created ContentValues
		 */
		public ContentValues build() {
			// Returns the builder's own ContentValues, not a copy, so later setter calls still
			// change it.
			return contentValues;
		}
	}
}
