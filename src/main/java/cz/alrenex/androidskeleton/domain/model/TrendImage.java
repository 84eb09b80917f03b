/*
 * One row of the trend_images table, pairing an image string with the trend_id it belongs to;
 * TrendImageMapper fills it.
 */
package cz.alrenex.androidskeleton.domain.model;

public class TrendImage {

	public static final String TAG = TrendImage.class.getName();

	public static final String TABLE_NAME = "trend_images";
	public static final String COL_IMAGE = "image";
	public static final String COL_TREND_ID = "trend_id";

	public String image;

	public String trendId;

	public String getImage() {
		return image;
	}
}
