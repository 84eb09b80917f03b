/*
 * Epoxy holder that binds the ButterKnife-annotated fields of its runtime class to the item view.
 */
package cz.alrenex.androidskeleton.ui.adapter.onboarding;

import android.view.View;

import butterknife.ButterKnife;

import com.airbnb.epoxy.EpoxyHolder;

public class BaseEpoxyHolder extends EpoxyHolder {
    @Override
    public void bindView(View itemView) {
        ButterKnife.bind(this, itemView);
    }
}
