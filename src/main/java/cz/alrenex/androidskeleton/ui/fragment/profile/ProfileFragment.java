/*
 * Shows a user's profile header and a paginated grid of read articles under a collapsing toolbar.
 * onViewCreated builds the ReadArticlesAdapter before the RecyclerViewHelper, because the helper
 * gets its layout manager, decoration and adapter from this fragment's RecyclerViewHelperInterface
 * methods. The ProfilePresenter pushes the user in through showUser and keeps the loaded articles
 * list, which onLoadMore reads to choose the next page. Row callbacks share, save, delete or
 * report an article through ArticleUtils, using the presenter's interactor and DAO.
 */
package cz.alrenex.androidskeleton.ui.fragment.profile;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.tapmedia.tapito.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import cz.alrenex.androidskeleton.domain.model.User;
import cz.alrenex.androidskeleton.domain.model.article.Article;
import cz.alrenex.androidskeleton.mvp.presenter.article.ArticleDetailPresenter;
import cz.alrenex.androidskeleton.mvp.presenter.profile.ProfilePresenter;
import cz.alrenex.androidskeleton.mvp.view.profile.IProfileView;
import cz.alrenex.androidskeleton.tracking.FirebaseAnalyticsHelper;
import cz.alrenex.androidskeleton.ui.activity.ArticleDetailActivity;
import cz.alrenex.androidskeleton.ui.activity.base.BaseFragmentActivity;
import cz.alrenex.androidskeleton.ui.adapter.ReadArticlesAdapter;
import cz.alrenex.androidskeleton.ui.adapter.base.BaseLoadingFooterAdapter;
import cz.alrenex.androidskeleton.ui.fragment.article.ArticleDetailFragment;
import cz.alrenex.androidskeleton.ui.fragment.base.BaseNucleusFragment;
import cz.alrenex.androidskeleton.ui.fragment.helper.PaginationHelper;
import cz.alrenex.androidskeleton.ui.fragment.helper.RecyclerViewHelper;
import cz.alrenex.androidskeleton.ui.listener.ArticleMenuClickListener;
import cz.alrenex.androidskeleton.utils.ArticleUtils;
import cz.alrenex.androidskeleton.utils.UiUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.ref.WeakReference;
import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(ProfilePresenter.class)
public abstract class ProfileFragment extends BaseNucleusFragment<ProfilePresenter> implements IProfileView,
        RecyclerViewHelper.RecyclerViewHelperInterface, ArticleMenuClickListener, PaginationHelper.PaginationListener {

    public RecyclerViewHelper recyclerViewHelper;
    public ReadArticlesAdapter articlesAdapter;
    @Bind(R.id.btn_profile)
    public TextView mBtnProfile;
    @Bind(R.id.txt_articles_read_count)
    public TextView mTxtArticlesCount;
    @Bind(R.id.txt_articles_read)
    public TextView mTxtArticlesRead;
    @Bind(R.id.img_avatar)
    public CircleImageView mAvatar;
    @Bind(R.id.img_bg)
    public ImageView mImage;
    @Bind(R.id.toolbar)
    public Toolbar mToolbar;
    @Bind(R.id.app_bar)
    public AppBarLayout mAppBarLayout;
    @Bind(R.id.collapsing_toolbar)
    public CollapsingToolbarLayout mCollapsingToolbarLayout;

    @Override
    public void onArticleMenuClick(Article article) {
        // The presenter is wrapped in a WeakReference so the report call does not keep it
        // reachable.
        ArticleUtils.reportArticle(getPresenter().apiInteractor, article, new WeakReference<>(getPresenter()));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter starts with a null list, and later data reaches it through the presenter.
        articlesAdapter = new ReadArticlesAdapter(null, this,getContext());
        recyclerViewHelper = RecyclerViewHelper.obtainFor(this);
        recyclerViewHelper.setPaginationListener(this);
        recyclerViewHelper.bindViews(view);
        // Pagination is wired before bindViews, so the helper has its listener when it attaches to
        // the list.
        recyclerViewHelper.setProgressVisible(false, true);
        recyclerViewHelper.setEmptyLayout(R.layout.empty_read_articles);
        if (UiUtils.isTablet(getContext())) {
            // On tablets only, the list gets a tinted background and side padding. Landscape uses
            // 80dp on each side and portrait uses 20dp, converted to pixels for the current
            // density.
            recyclerViewHelper.mRecyclerView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.black_10_alpha));
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                recyclerViewHelper.mRecyclerView.setPadding(UiUtils.dpToPx(getContext(), 80), 0, UiUtils.dpToPx(getContext(), 80), 0);
            } else {
                recyclerViewHelper.mRecyclerView.setPadding(UiUtils.dpToPx(getContext(), 20), 0, UiUtils.dpToPx(getContext(), 20), 0);
            }
        }
        // Position 0 is the full-width first row, not an article, so the article index is position
        // minus one. For example, tapping adapter position 3 opens articles.get(2) in the detail
        // activity.
        recyclerViewHelper.setOnItemClickListener((parent, position, view1) -> BaseFragmentActivity.startActivityWithFragmentAndArguments(getActivity(), ArticleDetailFragment.class.getName(), ArticleDetailActivity.class, ArticleDetailPresenter.newArguments(articlesAdapter.articles.get(position - 1))));
        // This cast requires the concrete instance to be a MyProfileFragment, whose
        // openEditProfile handles the button tap.
        MyProfileFragment fragment = (MyProfileFragment) this;
        fragment.mBtnProfile.setText(R.string.profile_edit_profile);
        fragment.mBtnProfile.setOnClickListener(fragment::openEditProfile);
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // The column count comes from a resource, so it can differ by screen configuration. Single
        // articles take one span each, so with 2 columns two articles sit side by side.
        int columns = getResources().getInteger(R.integer.saved_articles_columns);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), columns);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // the first item and items of view type 131 span the whole row
                return position == 0 || articlesAdapter.getItemViewType(position) == BaseLoadingFooterAdapter.TYPE_LOADING_FOOTER ? columns : 1;
            }
        });
        return gridLayoutManager;
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        if (UiUtils.isTablet(getContext())) {
            // Tablets get no dividers, since their grid sits on the tinted background instead.
            return null;
        }
        return new HorizontalDividerItemDecoration.Builder(getActivity())
                .colorResId(R.color.black_10_alpha)
                .sizeResId(R.dimen.medium_gap)
                .build();
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return articlesAdapter;
    }

    @Override
    public void onLoadMore() {
        ProfilePresenter presenter = getPresenter();
        List<Article> articles = presenter.articles;
        // pages hold 10 articles
        presenter.loadArticles(true, (articles == null || articles.isEmpty() ? 1 : (presenter.articles.size() / 10) + 1));
        // Pagination is switched off so further scrolling starts no second request. It must be
        // re-enabled before another page can load.
        recyclerViewHelper.setPaginationEnabled(false);
    }

    @Override
    public void configureActionBar(ActionBar actionBar) {
        ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.ic_drawer_white);

    }

    public void setLoading(boolean visible) {

    }

    public void showUser(User user) {
        mCollapsingToolbarLayout.setTitle(user.getFullname());
        // The count is turned into a String first, because TextView.setText(int) would treat the
        // number as a resource id.
        mTxtArticlesCount.setText(user.getArticlesRead() + "");
        // The plural form of the label is chosen from the same read count.
        mTxtArticlesRead.setText(getActivity().getResources().getQuantityString(R.plurals.profile_articles_read, user.getArticlesRead()));

        Callback loadCallback = new Callback() {
            @Override
            public void onSuccess() {
                // Once the avatar loads, the header background shows the same drawable. If loading
                // fails, the background stays as it was.
                mImage.setImageDrawable(mAvatar.getDrawable());
            }

            @Override
            public void onError() {
            }
        };
        if (user.getAvatar() != null) {
            Picasso.with(getActivity()).load(user.getAvatar()).into(mAvatar, loadCallback);
        } else {
            // With no avatar URL, a default picture is chosen by gender. Any value other than
            // "MALE", including null, gets the female drawable.
            Picasso.with(getActivity())
                    .load("MALE".equals(user.getGender()) ? R.drawable.img_default_avatar_male_green : R.drawable.img_default_avatar_female_green)
                    .into(mAvatar, loadCallback);
        }
    }

    @Override
    public void onArticleClick(Article article) {
        // Feedback is sent before the share chooser opens with an intent tagged with the PROFILE
        // screen.
        ArticleUtils.sendArticleFeedback(getPresenter().apiInteractor, article);
        startActivity(Intent.createChooser(ArticleUtils.createShareIntent(article, FirebaseAnalyticsHelper.ScreenName.PROFILE), getString(R.string.share_article)));
    }

    @Override
    public void onArticleChecked(Article article, boolean isChecked) {
        if (isChecked) {
            // Checking a row saves the article to the presenter's DAO, and unchecking deletes it
            // again.
            ArticleUtils.saveArticle(article, getPresenter().articleDao, false);
        } else {
            ArticleUtils.deleteArticle(article, getPresenter().articleDao);
        }
    }

    @Override
    public CharSequence getTitleText() {
        // A single space stands in for the title, because showUser sets the visible name on the
        // collapsing toolbar.
        return " ";
    }

    public boolean useDefaultTitle() {
        return false;
    }

    public boolean isNavigationEnabled() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_profile;
    }


}
