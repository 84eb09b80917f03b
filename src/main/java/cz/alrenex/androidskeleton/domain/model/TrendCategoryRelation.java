/*
 * One row of the trend_category table, linking a trend_id to a category_id;
 * TrendCategoryRelationMapper fills it from a cursor.
 */
package cz.alrenex.androidskeleton.domain.model;

public class TrendCategoryRelation {

	public static final String TAG = TrendCategoryRelation.class.getName();

	public static final String TABLE_NAME = "trend_category";
	public static final String COL_TREND_ID = "trend_id";
	public static final String COL_CATEGORY_ID = "category_id";

	public String trendId;

	public String categoryId;
}
