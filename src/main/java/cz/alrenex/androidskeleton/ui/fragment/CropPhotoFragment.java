/*
 * Shows the image stored at a local file path in a crop view and lets the user rotate and crop it,
 * with the buttons and result callbacks wired by the view binder. The path travels in the
 * fragment's arguments under the "file" key. onViewCreated decodes the file off the main thread,
 * shrinks it to screen width and puts it in the crop view. setProgressVisible switches between the
 * progress bar and the content while a crop runs.
 */
package cz.alrenex.androidskeleton.ui.fragment;

import app.util.common.LogUtils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.Bind;

import com.isseiaoki.simplecropview.CropImageView;
import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.mvp.view.base.IProgressView;
import cz.alrenex.androidskeleton.tracking.FirebaseAnalyticsHelper;
import cz.alrenex.androidskeleton.ui.activity.base.BaseActivity;
import cz.alrenex.androidskeleton.ui.fragment.base.BaseFragment;
import cz.alrenex.androidskeleton.utils.UiUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.Observable;
import rx.schedulers.Schedulers;

public class CropPhotoFragment extends BaseFragment implements IProgressView {

    @Bind(R.id.img_crop)
    public CropImageView mCropView;
    @Bind(android.R.id.progress)
    public ProgressBar mProgress;
    @Bind(android.R.id.content)
    public FrameLayout mContent;
    @Bind(R.id.toolbar)
    public Toolbar mToolbar;

    /**
     * Wraps the local path for use as this fragment's arguments; both getFilePath and the decoding
     * step read it back from the "file" key.
     */
    public static Bundle createArguments(String localPath) {
        return LogUtils.createStringBundle("file", localPath);
    }

    @Override
    public CharSequence getTitleText() {
        return getString(R.string.crop_photo);
    }

    public final String getFilePath() {
        return getArguments().getString("file");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeping the instance across configuration changes keeps the arguments. It also lets a
        // decode that is still running deliver its bitmap to the rebound mCropView of the rebuilt
        // view.
        setRetainInstance(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        mCropView.setOutputMaxSize(1080, 1080);

        if (mCropView.getImageBitmap() == null) {

            // The file is read and scaled on an io thread, and only setImageBitmap runs on the
            // main thread. A file that BitmapFactory cannot decode yields null, which throws in
            // the scaling step and ends in the error handler that prints the stack trace.
            Observable.just(getArguments().getString("file"))
                    .subscribeOn(Schedulers.io())
                    .map(BitmapFactory::decodeFile)
                    .map(bitmap -> {
                        int screenWidth = UiUtils.getScreenSize(getActivity())[0];

                        // Images at least as wide as the screen are scaled to screen width,
                        // keeping their aspect ratio. With a 1080-pixel screen, a 3000 by 4000
                        // image becomes 1080 by (int)(1080 * 1.3333) = 1440. Narrower images pass
                        // through unchanged.
                        if (bitmap.getWidth() >= screenWidth) {
                            Bitmap scaledBitmap = Bitmap.createScaledBitmap(
                                    bitmap,
                                    screenWidth,
                                    (int) (screenWidth * ((float) bitmap.getHeight() / bitmap.getWidth()))
                                    , false);
                            // An image exactly screen width comes back from createScaledBitmap as
                            // the same object, so the original is recycled only when a new bitmap
                            // was made.
                            if (!(bitmap == scaledBitmap)) {
                                bitmap.recycle();
                            }
                            return scaledBitmap;
                        }

                        return bitmap;
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(bitmap -> {
                        // The view may have been unbound while decoding ran, leaving the field
                        // null; the bitmap is then dropped.
                        if(mCropView != null) {
                            mCropView.setImageBitmap(bitmap);
                        }
                    }, (Action1<Throwable>) Throwable::printStackTrace);
        }


        // From API 21 on, the top padding grows by the status bar height while left and right
        // padding become zero. The view is freshly inflated for each onViewCreated, so the height
        // is not added twice.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mCropView.setPadding(
                    0,
                    mCropView.getPaddingTop() + UiUtils.getStatusBarHeight(getActivity()),
                    0,
                    mCropView.getPaddingBottom()
            );
        }
    }

    @Override
    public FirebaseAnalyticsHelper.ScreenName getScreenName() {
        return FirebaseAnalyticsHelper.ScreenName.CROP_PHOTO;
    }

    @Override
    public void configureActionBar(ActionBar actionBar) {
        ((BaseActivity) getActivity()).setSupportActionBar(mToolbar);
        // The layout's own toolbar has just become the support action bar, so setupActionBar
        // configures that toolbar; the host activity must be a BaseActivity for the cast to
        // succeed.
        setupActionBar();
    }

    @Override
    public void setProgressVisible(boolean isVisible) {
        // Exactly one of the progress bar and the content is visible at a time.
        mProgress.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        mContent.setVisibility(isVisible ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_crop_photo;
    }
}
