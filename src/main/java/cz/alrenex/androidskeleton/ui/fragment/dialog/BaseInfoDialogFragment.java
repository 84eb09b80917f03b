/*
 * Builds an alert dialog from the info layout, starts its bulb image at zero scale and, shortly
 * after the view's first pre-draw, grows the bulb to full size with a bouncing animation.
 * Subclasses fill the message view and may further configure the builder in populateMessage, which
 * runs before the builder creates the dialog.
 */
package cz.alrenex.androidskeleton.ui.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.tapmedia.tapito.R;

import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Base info dialog with an animated bulb image.
 * <p>
 * Implement your customized message by overriding {@link #populateMessage(TextView, AlertDialog.Builder)}
 */
public abstract class BaseInfoDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.Theme_AppCompat_Light_Dialog_Alert);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_info, null);
        builder.setView(view);

        final ImageView imgBulb = view.findViewById(R.id.img_bulb);

        // Both scales start at 0 so the bulb stays invisible until the animation expands it to 1.
        imgBulb.setScaleY(0);
        imgBulb.setScaleX(0);

        // The listener returning true lets every draw proceed, and first() keeps only one event,
        // 200 ms later, so the animation runs once per dialog creation. observeOn is needed
        // because delay moves the emission off the main thread, and views may only be animated
        // there.
        RxView.preDraws(view, () -> true)
                .delay(200, TimeUnit.MILLISECONDS)
                .first()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aVoid -> {
                    imgBulb.animate()
                            .scaleY(1)
                            .scaleX(1)
                            .setDuration(1000)
                            .setInterpolator(new BounceInterpolator())
                            .start();
                });

        TextView txtMessage = view.findViewById(R.id.txt_message);
        populateMessage(txtMessage, builder);

        return builder.create();
    }

    /**
     * Implement the content of dialog by customizing the message
     */
    public abstract void populateMessage(TextView txtMessage, AlertDialog.Builder builder);
}
