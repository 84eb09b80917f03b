/*
 * Describes a source to add: a feed link, a title and a category id, all public strings. Of the
 * two constructors, only the first sets the link.
 */
package cz.alrenex.androidskeleton.domain.request;

public class AddSourceRequest {
    public static final String TAG = AddSourceRequest.class.getName();

    public String rssLink;
    public String title;
    public String categoryId;

    public AddSourceRequest(String rssLink, String title, String categoryId) {
        this.rssLink = rssLink;
        this.title = title;
        this.categoryId = categoryId;
    }

    /**
     * rssLink is not assigned here, so it stays null.
     */
    public AddSourceRequest(String title, String categoryId) {
        this.title = title;
        this.categoryId = categoryId;
    }
}
