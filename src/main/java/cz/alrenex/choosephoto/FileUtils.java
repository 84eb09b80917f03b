package cz.alrenex.choosephoto;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public class FileUtils {

    /**
     * The single file that holds the chosen photo: the camera writes it through the app's media
     * provider, gallery picks are copied into it and the crop is saved over it. It is created empty
     * when missing, because the provider opens it without creating it.
     */
    public static File getPhotoFile(Context context) {
        File file = new File(context.getFilesDir(), "photo.jpg");
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }
}
