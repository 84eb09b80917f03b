/*
 * Epoxy row that shows a list of categories as clickable labels in an AutoLabelUI. Every bind
 * rebuilds all the labels. Each label gets the category name, an optional icon, and a background
 * and text color chosen by activeProvider. A tap on a label or on its cross reports the category
 * with its inverted favorite flag to followListener, then passes the category to clickListener.
 */
package cz.alrenex.androidskeleton.ui.adapter.onboarding;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.airbnb.epoxy.EpoxyHolder;
import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.dpizarro.autolabel.library.AutoLabelUI;
import com.dpizarro.autolabel.library.Label;
import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.domain.model.ArticleCategory;

import java.util.List;

import rx.functions.Action1;
import rx.functions.Action2;
import rx.functions.Func1;

public class CategoriesModel extends EpoxyModelWithHolder {

    public static class CategoriesHolder extends EpoxyHolder {
        @Bind(R.id.layout_categories) public AutoLabelUI mLayoutCategories;

        @Override
        public void bindView(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }

    public List<ArticleCategory> categories;
    /**
     * Drawable resource for the label icons; zero or below means labels get no icon.
     */
    public int iconResource;
    public Func1<ArticleCategory, Boolean> activeProvider;
    public Action2<ArticleCategory, Boolean> followListener;
    public Action1<ArticleCategory> clickListener;

    /**
     * Both bind overloads cast to CategoriesHolder, so a holder of any other type fails with
     * ClassCastException.
     */
    @Override
    public void bind(EpoxyHolder holder) {
        bindCategories((CategoriesHolder) holder);
    }

    @Override
    public EpoxyHolder createNewHolder() {
        return new CategoriesHolder();
    }

    @Override
    public void bind(Object holderObject) {
        bindCategories((CategoriesHolder) holderObject);
    }

    /**
     * categories may be empty; activeProvider must be non-null.
     */
    public void bindCategories(CategoriesHolder holder) {
        // debug message, not logged anywhere
        String message = "bind categories holder: " + hashCode() + (categories.isEmpty() ? "" : " " + categories.get(0).getParentId());
        // Existing labels are removed first so a recycled holder keeps no labels from an earlier
        // bind.
        holder.mLayoutCategories.removeAllLabels();
        for (final ArticleCategory category : categories) {
            Drawable icon = null;
            if (iconResource > 0) {
                // mutate gives this drawable its own state, so the white tint below does not carry
                // over to other drawables loaded from the same resource.
                icon = ContextCompat.getDrawable(holder.mLayoutCategories.getContext(), iconResource).mutate();
                // Only active categories get a tinted icon; inactive ones keep the drawable's own
                // colors.
                if (isCategoryActive(category)) {
                    icon = DrawableCompat.wrap(icon);
                    DrawableCompat.setTint(icon, Color.WHITE);
                }
            }
            // activeProvider is asked again here for the background and the text color, so it runs
            // up to three times per category and must give the same answer each time.
            Label label = new Label(holder.mLayoutCategories.getContext(),
                    category.getName(),
                    icon,
                    activeProvider.call(category) ? R.drawable.bgr_category_selected : R.drawable.bgr_category_unselected,
                    activeProvider.call(category) ? Color.WHITE : ContextCompat.getColor(holder.mLayoutCategories.getContext(),
                                                                                  R.color.color_primary)
            );

            holder.mLayoutCategories.addLabel(label);
            label.setOnClickCrossListener(new Label.OnClickCrossListener() {
                @Override
                public void onClickCross(Label label) {
                    if (followListener != null) {
                        // The second argument is the inverted favorite flag: a category whose
                        // isFavorite is false is reported with true.
                        followListener.call(category, !category.isFavorite());
                    }
                    if (clickListener != null) {
                        clickListener.call(category);
                    }
                }
            });
            label.setOnLabelClickListener(new Label.OnLabelClickListener() {
                @Override
                public void onClickLabel(Label label) {
                    // A label click does the same as a cross click: follow first, then click, each
                    // only when its listener is set.
                    if (followListener != null) {
                        followListener.call(category, !category.isFavorite());
                    }
                    if (clickListener != null) {
                        clickListener.call(category);
                    }
                }
            });
        }
    }

    public final boolean isCategoryActive(ArticleCategory category) {
        return activeProvider.call(category);
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.item_categories_categories;
    }
}
