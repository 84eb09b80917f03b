/*
 * Binds a title TextView from either a string resource or a plain string, with an optional bottom
 * padding given in dp.
 */
package cz.alrenex.androidskeleton.ui.adapter.onboarding;

import android.widget.TextView;

import com.airbnb.epoxy.EpoxyModel;
import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.utils.UiUtils;

public class SectionTitleModel extends EpoxyModel<TextView> {

    public String text;
    public int textRes;
    public int bottomPadding;

    @Override
    public void bind(TextView view) {
        // The view's own bottom padding is stored in its tag on first bind. A recycled view can
        // then restore it when a later model sets no padding.
        if (view.getTag() == null) {
            view.setTag(view.getPaddingBottom());
        }
        // Zero or a negative value falls back to the saved layout padding.
        int padding = bottomPadding > 0 ? UiUtils.dpToPx(view.getContext(), bottomPadding) : (Integer) view.getTag();
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), padding);
        // A resource id above zero takes precedence over the text string.
        if (textRes > 0) {
            view.setText(textRes);
        } else {
            view.setText(text);
        }
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.item_web_section_title;
    }
}
