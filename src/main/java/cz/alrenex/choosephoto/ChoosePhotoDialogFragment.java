package cz.alrenex.choosephoto;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

/**
 * Offers taking a photo with the camera (request code 12, saved to GalleryUtils.getProfileUri) or
 * picking one from the gallery (request code 13). The request is started from the parent fragment,
 * whose onActivityResult passes the result to ChoosePhotoHelper.handleActivityResult.
 */
public class ChoosePhotoDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        CharSequence[] items = {getArguments().getString("take_picture_text"), getArguments().getString("gallery_text")};
        return new AlertDialog.Builder(getActivity()).setItems(items, (dialog, which) -> {
            Intent intent;
            if (which == 0) {
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, GalleryUtils.getProfileUri(getActivity()));
            } else {
                intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            }
            getParentFragment().startActivityForResult(intent, which == 0 ? 12 : 13);
        }).create();
    }

    public static class Builder {
        private final Context context;
        private final Bundle args = new Bundle();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTakePictureText(int resId) {
            args.putString("take_picture_text", context.getString(resId));
            return this;
        }

        public Builder setChooseFromGalleryText(int resId) {
            args.putString("gallery_text", context.getString(resId));
            return this;
        }

        /**
         * Shows the dialog in the given fragment's child fragment manager.
         */
        public ChoosePhotoDialogFragment show(FragmentManager manager) {
            ChoosePhotoDialogFragment fragment = new ChoosePhotoDialogFragment();
            fragment.setArguments(args);
            fragment.show(manager, ChoosePhotoDialogFragment.class.getName());
            return fragment;
        }
    }
}
