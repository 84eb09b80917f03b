/*
 * Builds the screen key for a feed category by choosing a prefix from its type string and
 * appending that type's id, so a CATEGORY with id 7 yields "screen_category_7"; DIGEST has a fixed
 * key and no id.
 */
package cz.alrenex.androidskeleton.utils;

import cz.alrenex.androidskeleton.domain.model.FeedCategory;

public class FeedCategoryUtils {

	public static String getScreenKey(FeedCategory feedCategory) {
		// A type not listed here throws at the default branch, and a null type throws
		// NullPointerException at the switch itself.
		switch (feedCategory.getType()) {
			case "CATEGORY":
				String screenName = "screen_category_" + feedCategory.getCategoryId();
				return screenName;
			case "KEYWORDS":
				screenName = "screen_keywords_" + feedCategory.getKeywordGroupId();
				return screenName;
			case "SOURCE":
				screenName = "screen_sources_" + feedCategory.getSourceId();
				return screenName;
			case "USER_SOURCE":
				screenName = "screen_user_sources_" + feedCategory.getUserSourceId();
				return screenName;
			case "DIGEST":
				screenName = "digest";
				return screenName;
			case "REGION":
				screenName = "region_" + feedCategory.getRegionId();
				return screenName;
			default:
				throw new RuntimeException("Invalid feed category type");
		}
	}

}
