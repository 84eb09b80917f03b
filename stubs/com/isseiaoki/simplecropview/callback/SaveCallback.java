// Stand-in for SimpleCropView's SaveCallback: told the Uri the cropped image was saved to, or the error.
package com.isseiaoki.simplecropview.callback;

import android.net.Uri;

public interface SaveCallback {
    void onSuccess(Uri outputUri);

    void onError(Throwable e);
}
