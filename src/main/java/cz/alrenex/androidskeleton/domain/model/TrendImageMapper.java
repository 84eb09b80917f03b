package cz.alrenex.androidskeleton.domain.model;

import android.content.ContentValues;
import android.database.Cursor;

import rx.functions.Func1;

@SuppressWarnings("unused")
public final class TrendImageMapper {

	/**
	 * Maps the current cursor row without moving it. image and trend_id must both be in the
	 * projection, or getColumnIndexOrThrow throws IllegalArgumentException.
	 */
	public static final Func1<Cursor, TrendImage> MAPPER = new Func1<Cursor, TrendImage>() {
		@Override
		public TrendImage call(Cursor cursor) {
			int _cursorIndexOfCoverColumnImage = cursor.getColumnIndexOrThrow("image");
		int _cursorIndexOfCoverColumnTrendId = cursor.getColumnIndexOrThrow("trend_id");

			// -------------------------- Cursor to Object -------------------------
			final TrendImage _result = new TrendImage();
			if (_cursorIndexOfCoverColumnImage >= 0) {
					_result.image = cursor.getString(_cursorIndexOfCoverColumnImage);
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

		private ContentValuesBuilder() {
			// Each builder starts empty. Putting the same column twice keeps the last value.
			contentValues = new ContentValues();
		}

		/**
		 * Adds field image to ContentValues
		 * @param image image value to be added to ContentValues
		 * @return this ContentValuesBuilder
		 */
		public ContentValuesBuilder image( String image) {
			// A null argument stores NULL, the same as imageAsNull().
			contentValues.put("image", image);
			return this;
		}

		/**
		 * Adds field image to ContentValues with null value
		 * @return this ContentValuesBuilder
		 */
		public ContentValuesBuilder imageAsNull() {
			contentValues.putNull("image");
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
