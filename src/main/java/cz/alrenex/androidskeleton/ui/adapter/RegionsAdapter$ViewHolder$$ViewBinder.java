/*
 * Fills a RegionsAdapter.ViewHolder from a region row. The title and follow checkbox are required,
 * while the map image is looked up with findOptionalView, so a layout without img_web leaves
 * mImage null. unbind clears all three fields.
 */
package cz.alrenex.androidskeleton.ui.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.tapmedia.tapito.R;

public class RegionsAdapter$ViewHolder$$ViewBinder<T extends cz.alrenex.androidskeleton.ui.adapter.RegionsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.txt_title, "field \'title\'");
        target.title = (TextView) finder.castView(view, R.id.txt_title, "field \'title\'");
        view = finder.findRequiredView(source, R.id.check_follow, "field \'checkbox\'");
        target.checkbox = (CheckBox) finder.castView(view, R.id.check_follow, "field \'checkbox\'");
        // A null mImage here is why RegionsAdapter checks it before sizing or loading the map.
        view = finder.findOptionalView(source, R.id.img_web, null);
        target.mImage = (RoundedImageView) finder.castView(view, R.id.img_web, "field \'mImage\'");
    }

    @Override public void unbind(T target) {
        target.title = null;
        target.checkbox = null;
        target.mImage = null;
    }
}
