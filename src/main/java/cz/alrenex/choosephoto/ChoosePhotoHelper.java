/*
 * Turns a photo-picker activity result into an Observable that copies the chosen photo into the
 * app's photo file and then emits that file. Request code 13 is a gallery pick, whose URI comes
 * from the result data. Request code 12 uses the profile URI instead. Nothing runs until the
 * listener subscribes, and the work then runs on the io scheduler.
 */
package cz.alrenex.choosephoto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

import rx.Observable;
import rx.schedulers.Schedulers;

public class ChoosePhotoHelper {

    public final Context context;

    public final OnPhotoPickedListener listener;

    public ChoosePhotoHelper(Context context, OnPhotoPickedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public ChoosePhotoDialogFragment.Builder createDialogBuilder() {
        return new ChoosePhotoDialogFragment.Builder(context);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not OK, and unknown request codes, return without calling the listener.
        if (resultCode != Activity.RESULT_OK) return;

        boolean fromGallery;
        if (requestCode == 13) {
            fromGallery = true;
        } else if (requestCode == 12) {
            fromGallery = false;
        } else {
            return;
        }

        final Uri photoUri;
        if (fromGallery) {
            photoUri = data.getData();
        } else {
            photoUri = GalleryUtils.getProfileUri(context);
        }

        // Copies the picked photo on a background scheduler, then emits the photo file
        listener.onPhotoPicked(Observable.just(new Object())
                .subscribeOn(Schedulers.io())
                .map(new PickedPhotoCopyFunc(this, fromGallery, photoUri))
                .map(new PhotoFileFunc(this)));
    }

    public interface OnPhotoPickedListener {
        void onPhotoPicked(Observable<File> fileObservable);
    }

}
