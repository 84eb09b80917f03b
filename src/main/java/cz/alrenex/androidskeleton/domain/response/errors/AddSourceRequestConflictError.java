/*
 * Plain holder for a conflict error's code, message and an untyped withResource value; fields stay
 * null until set, and each getter returns its field directly.
 */
package cz.alrenex.androidskeleton.domain.response.errors;

public class AddSourceRequestConflictError {

    public static final String TAG = AddSourceRequestConflictError.class.getName();

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Object getWithResource() {
        return withResource;
    }

    public String code;
    public String message;
    public Object withResource;

}
