/*
 * Ignores its input and emits FileUtils.getPhotoFile for the helper's context, the same file
 * PickedPhotoCopyFunc writes into.
 */
package cz.alrenex.choosephoto;

import rx.functions.Func1;

public class PhotoFileFunc implements Func1 {
    public final ChoosePhotoHelper helper;

    public PhotoFileFunc(ChoosePhotoHelper helper) {
        this.helper = helper;
    }

    @Override
    public Object call(Object o) {
        return FileUtils.getPhotoFile(helper.context);
    }
}
