/*
 * Builds a FeedCategory for each kind of feed, labelled by a type string such as CATEGORY, SOURCE
 * or REGION. Every factory passes 1000 as the third argument and fills at most one of the five
 * id-like slots, leaving the rest null.
 */
package cz.alrenex.androidskeleton.domain.model.factory;

import cz.alrenex.androidskeleton.domain.model.ArticleCategory;
import cz.alrenex.androidskeleton.domain.model.FeedCategory;
import cz.alrenex.androidskeleton.domain.model.Region;
import cz.alrenex.androidskeleton.domain.model.Source;

public class FeedCategoryFactory {

    public static final String TAG = FeedCategoryFactory.class.getName();

    public static FeedCategory createForCategory(String categoryName, String categoryId) {
        return new FeedCategory("CATEGORY", categoryName, 1000,
                null, categoryId, null, null, null);
    }
    public static FeedCategory createForCategory(ArticleCategory category) {
        // A null category throws NullPointerException on getName, as do null arguments to the
        // other object-taking factories.
        return new FeedCategory("CATEGORY", category.getName(),
                1000, null, category.getId(), null, null, null);
    }

    public static FeedCategory createForSource(Source source) {
        // A source feed uses the source's resource id, while createForMySource puts the source's
        // plain id in a different slot.
        return new FeedCategory("SOURCE", source.getName(), 1000,
                source.getResourceId(), null, null, null, null);
    }

    public static FeedCategory createForKeywords(String keywords) {
        return new FeedCategory("KEYWORDS", null, 1000,
                null, null, keywords, null, null);
    }

    public static FeedCategory createForDigest() {
        // Digest sets no name and no identifier, so only its type sets it apart.
        return new FeedCategory("DIGEST", null, 1000,
                null, null, null, null, null);
    }

    public static FeedCategory createForMySource(Source mySource) {
        return new FeedCategory("USER_SOURCE", mySource.getName(), 1000, null,
                null, null, mySource.getId(), null);
    }

    public static FeedCategory createForRegion(Region region) {
        return new FeedCategory("REGION", region.getName(), 1000, null,
                null, null, null, region.getId());
    }
}
