/*
 * Copies a picked photo into FileUtils.getPhotoFile and returns a Boolean for success. The way the
 * source is read depends on its URI. A gallery3d URI is rewritten and copied. A photos-provider
 * URI is streamed. A media-documents id is resolved through MediaStore. Any other URI is queried
 * for a file path. The non-gallery case copies nothing and returns true.
 */
package cz.alrenex.choosephoto;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import rx.functions.Func1;

public class PickedPhotoCopyFunc implements Func1 {
    public final ChoosePhotoHelper helper;
    public final boolean fromGallery;
    public final Uri photoUri;

    public PickedPhotoCopyFunc(ChoosePhotoHelper helper, boolean fromGallery, Uri photoUri) {
        this.helper = helper;
        this.fromGallery = fromGallery;
        this.photoUri = photoUri;
    }

    @Override
    public Object call(Object o) {
        boolean success = true;
        Boolean result;
        if (fromGallery) {
            File file = FileUtils.getPhotoFile(helper.context);
            Context context = helper.context;
            Uri srcUri = this.photoUri;
            Uri destUri = Uri.fromFile(file);
            boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
            // The authority is rewritten so the URI matches the prefix that copyPhotoToFile opens
            // through the content resolver.
            if (srcUri.toString().startsWith("content://com.android.gallery3d.provider")) {
                srcUri = Uri.parse(srcUri.toString().replace("com.android.gallery3d", "com.google.android.gallery3d"));
                success = GalleryUtils.copyPhotoToFile(context, srcUri, destUri);
            } else if (srcUri.toString().startsWith("content://com.google.android.apps.photos.content")) {
                try {
                    // This provider is read straight through the content resolver, and an
                    // IOException counts as failure.
                    GalleryUtils.copyStreamToFile(context.getContentResolver().openInputStream(srcUri), destUri);
                } catch (IOException e) {
                    e.printStackTrace();
                    success = false;
                }
            } else if (isKitKat && srcUri.getAuthority().equals("com.android.providers.media.documents")) {
                // Resolve the document id ("type:id") to a file path in the media store
                String[] parts = DocumentsContract.getDocumentId(srcUri).split(":");
                String type = parts[0];
                String path = null;
                Uri contentUri = "image".equals(type) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        : "video".equals(type) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        : "audio".equals(type) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI : null;
                String[] selectionArgs = {parts[1]};
                String[] projection = {"_data"};
                Cursor cursor = null;
                try {
                    cursor = context.getContentResolver().query(contentUri, projection, "_id=?", selectionArgs, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                success = GalleryUtils.copyPhotoToFile(context, Uri.fromFile(new File(path)), destUri);
            } else {
                // For any other URI, its first row is queried to find either a file path or a
                // direct copy route.
                Cursor cursor = context.getContentResolver().query(srcUri, null, null, null, null);
                String path;
                if (cursor.moveToFirst()) {
                    // For com.google.android providers the copy happens here, and path stays
                    // null.
                    if (srcUri.toString().startsWith("content://com.google.android")) {
                        // Success here needs both a _display_name column and a working copy.
                        success = cursor.getColumnIndex("_display_name") != -1
                                && GalleryUtils.copyPhotoToFile(context, srcUri, destUri);
                        path = null;
                    } else {
                        int columnIndex = cursor.getColumnIndex("_data");
                        if (columnIndex != -1) {
                            path = cursor.getString(columnIndex);
                        } else {
                            // A missing _data column sets path to empty, which counts as failure
                            // below.
                            path = "";
                        }
                    }
                } else {
                    // With no row, the URI is copied directly through copyPhotoToFile.
                    success = GalleryUtils.copyPhotoToFile(context, srcUri, destUri);
                    path = null;
                }
                cursor.close();
                // path decides the outcome: a non-empty path is copied from that file, an empty
                // one fails, and null keeps the success already set.
                if (!TextUtils.isEmpty(path)) {
                    try {
                        GalleryUtils.copyStreamToFile(new FileInputStream(new File(path)), destUri);
                    } catch (IOException e) {
                        e.printStackTrace();
                        success = false;
                    }
                } else if (path != null) {
                    success = false;
                }
            }
            result = success;
        } else {
            result = true;
        }
        return result;
    }
}
