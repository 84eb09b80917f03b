/*
 * Supplies only a layout resource to Epoxy and binds no data, so every instance renders the same
 * inflated view.
 */
package cz.alrenex.androidskeleton.ui.adapter.onboarding;

import android.view.View;

import com.airbnb.epoxy.EpoxyModel;
import com.tapmedia.tapito.R;

public class DividerModel extends EpoxyModel<View> {

    @Override
    public int getDefaultLayout() {
        return R.layout.item_onboarding_divider;
    }
}
