/*
 * Static helpers for the photo flow: building the profile content URI, copying from a content or
 * URL source, and a raw stream-to-file copy.
 */
package cz.alrenex.choosephoto;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class GalleryUtils {
    public static Uri getProfileUri(Context context) {
        String authority = context.getApplicationContext().getPackageName() + ".MEDIA";
        return Uri.withAppendedPath(Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + authority), "profile");
    }

    public static boolean copyPhotoToFile(Context context, Uri srcUri, Uri destUri) {
        try {
            // com.google.android content URIs open through the content resolver. Any other URI is
            // opened as a URL.
            copyStreamToFile(srcUri.toString().startsWith("content://com.google.android")
                    ? context.getContentResolver().openInputStream(srcUri)
                    : new URL(srcUri.toString()).openStream(), destUri);
            return true;
        } catch (Exception exception) {
            return false;
        }
    }

    public static void copyStreamToFile(InputStream srcStream, Uri destUri) throws IOException {
        // Only destUri's path is used, so it must be a file URI.
        File destFile = new File(destUri.getPath());
        try {
            final FileOutputStream dstStream = new FileOutputStream(destFile);
            try {
                final byte[] buffer = new byte[1024];
                int count;
                // Copies in 1024-byte chunks until read returns 0 or -1. The nested finally blocks
                // close both streams even when a write fails.
                while ((count = srcStream.read(buffer)) > 0) {
                    dstStream.write(buffer, 0, count);
                }
                dstStream.flush();
            } finally {
                dstStream.close();
            }
        } finally {
            srcStream.close();
        }
    }
}
