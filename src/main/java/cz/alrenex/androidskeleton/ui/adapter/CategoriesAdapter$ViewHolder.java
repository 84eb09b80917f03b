/*
 * Row holder for the categories list; the matching ViewBinder fills its public view fields from
 * the ids in their @Bind annotations and clears them again on unbind.
 */
package cz.alrenex.androidskeleton.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.tapmedia.tapito.R;

public class CategoriesAdapter$ViewHolder extends RecyclerView.ViewHolder {
    @Bind(R.id.container)
    public View mContainer;

    @Bind(R.id.img_category)
    public ImageView mImage;

    @Bind(R.id.img_icon)
    public ImageView mIcon;

    @Bind(R.id.txt_title)
    public TextView mTitle;

    @Bind(R.id.checkbox_follow)
    public CheckBox mCheckPin;

    protected CategoriesAdapter$ViewHolder() {
        super(null);
    }
}
