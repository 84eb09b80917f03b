/*
 * Fills the view fields of a ProfileFragment from a layout and clears them again. bind looks up
 * each of eight ids through the ButterKnife Finder and casts each view to its field's type, and
 * unbind sets the same eight fields back to null. bind has to run once the fragment's views exist
 * and before any field is read. unbind runs after that to drop the references to those views.
 */
package cz.alrenex.androidskeleton.ui.fragment.profile;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tapmedia.tapito.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProfileFragment$$ViewBinder<T extends cz.alrenex.androidskeleton.ui.fragment.profile.ProfileFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails, naming the quoted field in its message, when the id is missing
        // from source. castView fails the same way when the view has a different type, so a layout
        // change shows up here instead of as a later null.
        view = finder.findRequiredView(source, R.id.app_bar, "field 'mAppBarLayout'");
        target.mAppBarLayout = (AppBarLayout) finder.castView(view, R.id.app_bar, "field 'mAppBarLayout'");
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.btn_profile, "field 'mBtnProfile'");
        target.mBtnProfile = (TextView) finder.castView(view, R.id.btn_profile, "field 'mBtnProfile'");
        view = finder.findRequiredView(source, R.id.txt_articles_read_count, "field 'mTxtArticlesCount'");
        target.mTxtArticlesCount = (TextView) finder.castView(view, R.id.txt_articles_read_count, "field 'mTxtArticlesCount'");
        view = finder.findRequiredView(source, R.id.txt_articles_read, "field 'mTxtArticlesRead'");
        target.mTxtArticlesRead = (TextView) finder.castView(view, R.id.txt_articles_read, "field 'mTxtArticlesRead'");
        view = finder.findRequiredView(source, R.id.img_avatar, "field 'mAvatar'");
        target.mAvatar = (CircleImageView) finder.castView(view, R.id.img_avatar, "field 'mAvatar'");
        view = finder.findRequiredView(source, R.id.img_bg, "field 'mImage'");
        target.mImage = (ImageView) finder.castView(view, R.id.img_bg, "field 'mImage'");
        view = finder.findRequiredView(source, R.id.collapsing_toolbar, "field 'mCollapsingToolbarLayout'");
        target.mCollapsingToolbarLayout = (CollapsingToolbarLayout) finder.castView(view, R.id.collapsing_toolbar, "field 'mCollapsingToolbarLayout'");
    }

    @Override
    public void unbind(T target) {
        // Nulling every field that bind set lets the old views be collected after the fragment's
        // view is destroyed. Any field added to bind needs a matching line here.
        target.mAppBarLayout = null;
        target.mToolbar = null;
        target.mBtnProfile = null;
        target.mTxtArticlesCount = null;
        target.mTxtArticlesRead = null;
        target.mAvatar = null;
        target.mImage = null;
        target.mCollapsingToolbarLayout = null;
    }
}
