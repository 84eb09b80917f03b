/*
 * Content provider that serves one file: the photo returned by FileUtils.getPhotoFile, opened
 * read-write through the URI that getPicturePhoto builds. The static UriMatcher maps BASE_URI plus
 * the path profile to PROFILE_PHOTO. openFile accepts only that match and returns null for any
 * other URI. Query, insert, update, delete and getType do no work and return null or zero.
 */
package cz.alrenex.androidskeleton.domain.media;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import cz.alrenex.choosephoto.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;

public class MediaProvider extends ContentProvider {
    public static final String TAG = MediaProvider.class.getName();

    public static final String AUTHORITY = "com.tapmedia.tapito" + ".MEDIA";
    /**
     * Built with NO_MATCH as the root code, so any URI not registered in the static block matches
     * -1 and falls into openFile's default branch.
     */
    public static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    public static final int PROFILE_PHOTO = 8;
    static {
        sUriMatcher.addURI(AUTHORITY, "profile", PROFILE_PHOTO);
    }

    public static final Uri BASE_URI = Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + AUTHORITY);

    @Override
    public boolean onCreate() {
        return false;
    }

    @Override
    public String getType(Uri uri) {//always null (no mime types)
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {//not used
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {//not used
        return 0;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        ParcelFileDescriptor ret = null;
        switch (sUriMatcher.match(uri)) {
            case PROFILE_PHOTO:
                File file = FileUtils.getPhotoFile(getContext());
                // MODE_READ_WRITE lets the caller both read and overwrite the photo file;
                // ParcelFileDescriptor.open throws FileNotFoundException when the file cannot be
                // opened.
                ret = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_WRITE);
                break;
            default:
                return null;
        }
        return ret;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {//not used
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {//not used
        return 0;
    }

    public static Uri getBaseUri() {
        return BASE_URI;
    }

    /**
     * Returns BASE_URI with the path profile appended, which is exactly the URI registered with
     * sUriMatcher.
     */
    public static Uri getPicturePhoto() {
        return Uri.withAppendedPath(getBaseUri() , "profile");
    }
}
