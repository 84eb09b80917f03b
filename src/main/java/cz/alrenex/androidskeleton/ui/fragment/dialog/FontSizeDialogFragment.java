/*
 * Lets the user choose the article detail text size from three levels, stored as 0, 1 and 2 under
 * "text_size_article_detail" in the preferences held by the injected SPInteractor. The dialog
 * checks the radio button for the stored level (1 when unset) and renders each button at the size
 * ArticleUtils.getTextSize returns for its level. On confirmation it sends an analytics event and
 * writes the chosen level.
 */
package cz.alrenex.androidskeleton.ui.fragment.dialog;

import static android.util.TypedValue.COMPLEX_UNIT_PX;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cz.alrenex.androidskeleton.tracking.GoogleAnalyticsHelper;
import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.App;
import cz.alrenex.androidskeleton.di.DaggerAppComponent;
import cz.alrenex.androidskeleton.interactor.SPInteractor;
import cz.alrenex.androidskeleton.utils.ArticleUtils;

import javax.inject.Inject;

public class FontSizeDialogFragment extends DialogFragment {

    @Inject
    public SPInteractor spInteractor;


    /**
     * Injection runs in the constructor, so spInteractor is set before onCreateDialog. It requires
     * App.appInstance and its component to exist whenever the fragment is instantiated, including
     * when the system recreates it.
     */
    public FontSizeDialogFragment() {
        ((DaggerAppComponent) App.appInstance.appComponent).fontSizeDialogFragmentMembersInjector.injectMembers(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(
                getActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert
        );

        builder.setTitle(R.string.dialog_text_size_title);

        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_text_size, null);

        int currentSize = spInteractor.preferences.getInt("text_size_article_detail", 1);

        RadioGroup radioGroup = view.findViewById(R.id.radio_group_sizes);
        RadioButton rbSmall = view.findViewById(R.id.rb_small);
        RadioButton rbNormal = view.findViewById(R.id.rb_normal);
        RadioButton rbBig = view.findViewById(R.id.rb_large);

        rbSmall.setChecked(currentSize == 0);
        rbNormal.setChecked(currentSize == 1);
        rbBig.setChecked(currentSize == 2);

        // With COMPLEX_UNIT_PX, the value from getTextSize is applied as raw pixels rather than
        // scaled sp.
        rbSmall.setTextSize(COMPLEX_UNIT_PX, ArticleUtils.getTextSize(0));
        rbNormal.setTextSize(COMPLEX_UNIT_PX,
                             ArticleUtils.getTextSize(1)
        );
        rbBig.setTextSize(COMPLEX_UNIT_PX, ArticleUtils.getTextSize(2));

        builder.setView(view);
        //OK BUTTON
        builder.setPositiveButton(R.string.dialog_text_size_btn_set, (di, i) -> {
            // If no button is checked, the switch matches no case and level 0, the smallest, is
            // saved.
            int textSize = 0;
            switch (radioGroup.getCheckedRadioButtonId()) {
                case R.id.rb_small:
                    GoogleAnalyticsHelper.sendEvent(
                            "Velikost p\u00edsma - detail \u010dl\u00e1nku", "Mal\u00e9"
                    );

                    textSize = 0;
                    break;
                case R.id.rb_normal:
                    GoogleAnalyticsHelper.sendEvent(
                            "Velikost p\u00edsma - detail \u010dl\u00e1nku", "St\u0159edn\u00ed"
                    );

                    textSize = 1;
                    break;
                case R.id.rb_large:
                    GoogleAnalyticsHelper.sendEvent(
                            "Velikost p\u00edsma - detail \u010dl\u00e1nku", "Velk\u00e9"
                    );
                    textSize = 2;
                    break;
            }
            // commit() writes synchronously, so the new level is persisted before the click
            // handler returns, unlike apply().
            spInteractor.preferences.edit()
                    .putInt("text_size_article_detail", textSize)
                    .commit();
        });

        //CANCEL
        builder.setNegativeButton(R.string.dialog_action_cancel, null);

        return builder.create();
    }
}
