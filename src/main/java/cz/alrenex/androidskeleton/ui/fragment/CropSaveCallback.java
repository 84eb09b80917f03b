/*
 * When a crop has been saved, finishes the hosting activity with RESULT_OK and the saved file's
 * path in the "file" extra; if saving fails, shows the crop_error message instead.
 */
package cz.alrenex.androidskeleton.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.isseiaoki.simplecropview.callback.SaveCallback;
import com.tapmedia.tapito.R;

public class CropSaveCallback implements SaveCallback {

    public final CropPhotoFragment fragment;

    public CropSaveCallback(CropPhotoFragment cropPhotoFragment) {
        this.fragment = cropPhotoFragment;
    }

    public void onSuccess(Uri outputUri) {
        Intent i = new Intent();
        i.putExtra("file", outputUri.getPath());
        Activity activity = fragment.getActivity();
        // A detached fragment has no activity; the result is then dropped and nothing is finished.
        if (activity == null) {
            return;
        }
        activity.setResult(Activity.RESULT_OK, i);
        activity.finish();
    }

    @Override
    public void onError(Throwable e) {
        fragment.showMessageRes(R.string.crop_error);
    }
}
