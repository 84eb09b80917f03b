/*
 * Connects a CropPhotoFragment to its inflated layout. bind looks up each required view by id,
 * casts it into the matching public field, and wires the rotate and done buttons. unbind clears
 * those fields again. Both click handlers read the fragment's fields at click time, so they use
 * whatever bind last stored.
 */
package cz.alrenex.androidskeleton.ui.fragment;

import android.net.Uri;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.isseiaoki.simplecropview.CropImageView;
import com.tapmedia.tapito.R;

import java.io.File;

public class CropPhotoFragment$$ViewBinder<T extends CropPhotoFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.img_crop, "field 'mCropView'");
    target.mCropView = finder.castView(view, R.id.img_crop, "field 'mCropView'");
    view = finder.findRequiredView(source, android.R.id.progress, "field 'mProgress'");
    target.mProgress = finder.castView(view, android.R.id.progress, "field 'mProgress'");
    view = finder.findRequiredView(source, android.R.id.content, "field 'mContent'");
    target.mContent = finder.castView(view, android.R.id.content, "field 'mContent'");
    view = finder.findRequiredView(source, R.id.btn_rotate, "method 'rotate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // Turns the image by minus 90 degrees on each tap, so four taps bring it back to its
        // starting orientation.
        target.mCropView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_done, "method 'done'");
    // The debouncing listener drops a second tap that arrives right after the first, so one quick
    // double press starts one crop.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        CropPhotoFragment fragment = target;
        // Progress is shown first, which hides the content. CropErrorCallback and CropSaveCallback
        // then report the outcome. The file Uri is built from the same path the image was decoded
        // from.
        fragment.setProgressVisible(true);
        fragment.mCropView.startCrop(Uri.fromFile(new File(fragment.getFilePath())), new CropErrorCallback(fragment),
            new CropSaveCallback(fragment));
      }
    });
  }

  /**
   * Drops the view references so the fragment does not keep the old layout reachable once it is
   * unbound.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mCropView = null;
    target.mProgress = null;
    target.mContent = null;
  }
}
