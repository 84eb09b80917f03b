/*
 * Holds one category row's views and forwards user actions to a CheckableListItemListener.
 * loadCategoryImage fetches an image with Picasso, recolours it with the category colour through
 * ColorTransform and puts it into mImage. onFollowChanged and onItemClick pass the category on to
 * listener, which must be assigned before either is called.
 */
package cz.alrenex.androidskeleton.ui.holder;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.domain.model.ArticleCategory;
import cz.alrenex.androidskeleton.ui.listener.CheckableListItemListener;
import cz.alrenex.androidskeleton.utils.transform.ColorTransform;

public class CategoryViewHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.txt_name)
    public TextView mTxtName;
    @Bind(R.id.txt_categories_title)
    public TextView mTxtTitle;
    @Bind(R.id.check_follow)
    public CheckBox mCheckFollow;
    @Bind(R.id.img_category)
    public ImageView mImage;
    @Bind(R.id.layout_item)
    public View mContainer;

    public CheckableListItemListener<ArticleCategory> listener;

    public CategoryViewHolder(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);
    }

    /**
     * category must be non-null and have a colour that Color.parseColor accepts; the null callback
     * means load results are not observed.
     */
    public void loadCategoryImage(Context context, ArticleCategory category, String imageUrl) {
        RequestCreator creator = Picasso.with(context).load(imageUrl);
        ColorTransform transformation = new ColorTransform(Color.parseColor(category.getColor()));
        creator.transform(transformation);
        creator.into(mImage, null);
    }

    /**
     * checkBox and v are not used; only the category and the new value reach the listener.
     */
    public void onFollowChanged(ArticleCategory category, CompoundButton checkBox, boolean value) {
        listener.onItemChecked(category, value);
    }

    public void onItemClick(ArticleCategory category, View v) {
        listener.onItemClick(category);
    }
}
