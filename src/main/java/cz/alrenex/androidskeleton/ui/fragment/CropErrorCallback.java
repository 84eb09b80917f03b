/*
 * Reports a failed crop by showing the crop_error message through the fragment it was built with,
 * and does nothing with a successful crop bitmap.
 */
package cz.alrenex.androidskeleton.ui.fragment;

import android.graphics.Bitmap;

import com.isseiaoki.simplecropview.callback.CropCallback;
import com.tapmedia.tapito.R;

public class CropErrorCallback implements CropCallback {

    public final CropPhotoFragment fragment;

    public CropErrorCallback(CropPhotoFragment cropPhotoFragment) {
        this.fragment = cropPhotoFragment;
    }

    @Override
    public void onError(Throwable e) {
        fragment.showMessageRes(R.string.crop_error);
    }

    public void onSuccess(Bitmap cropped) {
    }
}
