/*
 * Holds String arrays named after fields (categoryId, rssLink, title); each defaults to null, and
 * the getters return the same array instances, not copies.
 */
package cz.alrenex.androidskeleton.domain.response.errors;

public class AddSourceRequestError {

    public static final String TAG = AddSourceRequestError.class.getName();

    public String[] getCategoryId() {
        return categoryId;
    }

    public String[] getRssLink() {
        return rssLink;
    }

    public String[] getTitle() {
        return title;
    }

    public String[] categoryId;
    public String[] rssLink;
    public String[] title;

}
