/*
 * One row of the source_category table, linking a source_id to a category_id;
 * SourceCategoryRelationMapper fills it from a cursor.
 */
package cz.alrenex.androidskeleton.domain.model;

public class SourceCategoryRelation {

	public static final String TAG = SourceCategoryRelation.class.getName();

	public static final String TABLE_NAME = "source_category";
	public static final String COL_SOURCE_ID = "source_id";
	public static final String COL_CATEGORY_ID = "category_id";

	public String sourceId;

	public String categoryId;
}
