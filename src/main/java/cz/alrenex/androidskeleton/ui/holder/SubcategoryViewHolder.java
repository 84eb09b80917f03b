/*
 * Renders one article category as a checkable row. bindCategory sets the optional headers, the
 * name with a first-letter image beside it, and the follow state, then routes row clicks and
 * checkbox changes to the listener field. The holder is reused for other categories, so each bind
 * rewires both handlers.
 */
package cz.alrenex.androidskeleton.ui.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.domain.model.ArticleCategory;
import cz.alrenex.androidskeleton.ui.listener.CheckableListItemListener;
import cz.alrenex.androidskeleton.utils.UiUtils;

public class SubcategoryViewHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.txt_name) public TextView mTxtName;
    @Bind(R.id.txt_subcategories_title) public TextView mTxtTitle;
    @Bind(R.id.txt_info) public TextView mTxtInfo;
    @Bind(R.id.check_follow) public CheckBox mCheckFollow;
    @Bind(R.id.layout_item) public View mContainer;
    /**
     * Must be assigned before the user taps the row or the checkbox, because the handlers read it
     * when the event fires and throw if it is null.
     */
    public CheckableListItemListener<ArticleCategory> listener;

    public SubcategoryViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Shows the category name with an image of its first letter and wires the item and follow checkbox to the listener.
     */
    public void bindCategory(ArticleCategory category, boolean showTitle, boolean showInfoTitle) {

        mTxtTitle.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        mTxtInfo.setVisibility(showInfoTitle ? View.VISIBLE : View.GONE);
        mTxtName.setText(category.getName());

        Context context = itemView.getContext();
        // This image size is passed in the slot where MySourceViewHolder passes the image width,
        // and the 16dp value takes its text size slot.
        int textSize = context.getResources().getDimensionPixelSize(R.dimen.subcategory_item_image_size);
        int periodSize = UiUtils.dpToPx(context, 16);
        String textString = category.getName();
        int textColor = context.getResources().getColor(R.color.subcategory_image_background);
        // For "Sports" this yields "S". A null or empty name yields an empty string, so substring
        // is never reached.
        textString = TextUtils.isEmpty(textString) ? "" : textString.substring(0, 1);
        Bitmap initialsBitmap = UiUtils.createInitialsBitmap(context, textString, textColor,
                textSize, periodSize, Color.WHITE, 0);
        Drawable leftDrawable = new BitmapDrawable(context.getResources(), initialsBitmap);
        mTxtName.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);

        // Clearing the old handler first stops setChecked from reporting a check change for the
        // category this recycled row showed before.
        mCheckFollow.setOnCheckedChangeListener(null);
        mCheckFollow.setChecked(category.isFavorite());
        mContainer.setOnClickListener(view -> listener.onItemClick(category));
        mCheckFollow.setOnCheckedChangeListener((buttonView, isChecked) -> {
            listener.onItemChecked(category, isChecked);
        });
    }
}
