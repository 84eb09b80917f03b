/*
 * Epoxy row showing one category's name and a pin button whose icon follows the category's pinned
 * flag. A tap reports the category with its inverted pinned flag to pinListener.
 */
package cz.alrenex.androidskeleton.ui.adapter.onboarding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.airbnb.epoxy.EpoxyHolder;
import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.domain.model.ArticleCategory;

import rx.functions.Action2;

public class CategoryModel extends EpoxyModelWithHolder {

    public static class CategoryHolder extends EpoxyHolder {
        @Bind(R.id.txt_category_name) public TextView mTxtCategory;
        @Bind(R.id.btn_pin) public ImageView mBtnPin;

        @Override
        public void bindView(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }

    public ArticleCategory category;
    public Action2<ArticleCategory, Boolean> pinListener;

    @Override
    public void bind(EpoxyHolder holder) {
        // A holder of any other type fails this cast.
        bindCategory((CategoryHolder) holder);
    }

    @Override
    public EpoxyHolder createNewHolder() {
        return new CategoryHolder();
    }

    @Override
    public void bind(Object holderObject) {
        bindCategory((CategoryHolder) holderObject);
    }

    public void bindCategory(CategoryHolder holder) {
        holder.mTxtCategory.setText(category.getName());
        // ic_unpin_new shows for a pinned category and ic_pin_new for an unpinned one.
        holder.mBtnPin.setImageResource(category.isPinned() ? R.drawable.ic_unpin_new : R.drawable.ic_pin_new);
        // The listener is replaced on every bind, so a recycled view reports only its current
        // category; pinListener must be non-null by the time of the tap.
        holder.mBtnPin.setOnClickListener(v -> pinListener.call(category, !category.isPinned()));
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.item_categories_category;
    }
}
