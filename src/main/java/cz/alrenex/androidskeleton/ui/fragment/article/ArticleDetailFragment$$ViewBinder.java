/*
 * Attaches the article detail fragment's fields to views in its inflated layout and wires three
 * click handlers onto them. bind looks up each view by id, casts it to the field's type and stores
 * it on the fragment; unbind nulls the same fields again. Two of the handlers record a thumbs vote
 * through the fragment's presenter, and the third opens the article's web page in its own
 * activity. bind must run on the inflated layout before the fragment touches any of these fields.
 */
package cz.alrenex.androidskeleton.ui.fragment.article;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.mvp.presenter.ArticleWebViewPresenter;
import cz.alrenex.androidskeleton.mvp.presenter.article.ArticleDetailPresenter;
import cz.alrenex.androidskeleton.mvp.view.base.IBaseView;
import cz.alrenex.androidskeleton.ui.activity.ArticleWebviewActivity;
import cz.alrenex.androidskeleton.ui.activity.base.BaseFragmentActivity;

/**
 * T is bound to ArticleDetailFragment, so the generated code can write the fragment's public
 * fields and call its methods directly.
 */
public class ArticleDetailFragment$$ViewBinder<T extends ArticleDetailFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * ButterKnife's findRequiredView throws when an id is absent from the layout, and the quoted
   * text names the field in that error. So a layout that lacks any one of these ids fails here
   * rather than leaving a null field behind.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_scroll, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.view_scroll, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.layout_gallery_container, "field 'mGalleryContainer'");
    target.mGalleryContainer = finder.castView(view, R.id.layout_gallery_container, "field 'mGalleryContainer'");
    view = finder.findRequiredView(source, R.id.layout_youtube_container, "field 'mYoutubeContainer'");
    target.mYoutubeContainer = finder.castView(view, R.id.layout_youtube_container, "field 'mYoutubeContainer'");
    view = finder.findRequiredView(source, R.id.viewpager_gallery, "field 'mViewpagerGallery'");
    target.mViewpagerGallery = finder.castView(view, R.id.viewpager_gallery, "field 'mViewpagerGallery'");
    view = finder.findRequiredView(source, R.id.layout_gallery_dots, "field 'mGalleryDotsContainer'");
    target.mGalleryDotsContainer = finder.castView(view, R.id.layout_gallery_dots, "field 'mGalleryDotsContainer'");
    view = finder.findRequiredView(source, R.id.txt_category, "field 'mCategory'");
    target.mCategory = finder.castView(view, R.id.txt_category, "field 'mCategory'");
    view = finder.findRequiredView(source, R.id.txt_article_name, "field 'mArticleName'");
    target.mArticleName = finder.castView(view, R.id.txt_article_name, "field 'mArticleName'");
    view = finder.findRequiredView(source, R.id.txt_article_text, "field 'mArticleText'");
    target.mArticleText = finder.castView(view, R.id.txt_article_text, "field 'mArticleText'");
    view = finder.findRequiredView(source, R.id.layout_source_container, "field 'mSourceContainer'");
    // The field is declared as a plain View, so it is stored without a cast.
    target.mSourceContainer = view;
    view = finder.findRequiredView(source, R.id.img_web, "field 'mSourceImage'");
    target.mSourceImage = finder.castView(view, R.id.img_web, "field 'mSourceImage'");
    view = finder.findRequiredView(source, R.id.txt_source_name, "field 'mSourceName'");
    target.mSourceName = finder.castView(view, R.id.txt_source_name, "field 'mSourceName'");
    view = finder.findRequiredView(source, R.id.txt_source_description, "field 'mSourceDate'");
    target.mSourceDate = finder.castView(view, R.id.txt_source_description, "field 'mSourceDate'");
    view = finder.findRequiredView(source, R.id.checkbox_source_follow, "field 'mSourceCheckFollow'");
    target.mSourceCheckFollow = finder.castView(view, R.id.checkbox_source_follow, "field 'mSourceCheckFollow'");
    view = finder.findRequiredView(source, R.id.view_write_about, "field 'mWriteAboutView'");
    target.mWriteAboutView = finder.castView(view, R.id.view_write_about, "field 'mWriteAboutView'");
    view = finder.findRequiredView(source, R.id.view_recommended, "field 'mRecommendedArticlesView'");
    target.mRecommendedArticlesView = finder.castView(view, R.id.view_recommended, "field 'mRecommendedArticlesView'");
    view = finder.findRequiredView(source, R.id.img_thumb_down, "field 'mImgThumbDown' and method 'onThumbDownClicked'");
    target.mImgThumbDown = finder.castView(view, R.id.img_thumb_down, "field 'mImgThumbDown'");
    // DebouncingOnClickListener drops a click that arrives before the previous debounced click has
    // been processed, so a rapid double tap records only one vote.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // Both thumbs are disabled before the vote is sent, so neither can be tapped again while
        // the request is in flight.
        target.setThumbsEnabled(false);
        final ArticleDetailPresenter presenter = target.getPresenter();
        Object presenterView = presenter.getView();
        // The presenter's view is only touched when one is attached; the attached view is this
        // fragment type, which is why the cast below works.
        if((IBaseView)presenterView != null) {
          ((ArticleDetailFragment) presenterView).setThumbSelected(false);
        }
        // false records a down vote; the thumb-up handler below passes true.
        presenter.sendVote(false);
      }
    });
    view = finder.findRequiredView(source, R.id.publisherAdView, "field 'mPublisherAdView'");
    target.mPublisherAdView = finder.castView(view, R.id.publisherAdView, "field 'mPublisherAdView'");
    view = finder.findRequiredView(source, R.id.img_thumb_up, "field 'mImgThumbUp' and method 'onThumbUpClicked'");
    target.mImgThumbUp = finder.castView(view, R.id.img_thumb_up, "field 'mImgThumbUp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // This runs in the same order as the thumb-down handler: disable, mark the chosen thumb,
        // then send the vote.
        target.setThumbsEnabled(false);
        final ArticleDetailPresenter presenter = target.getPresenter();
        Object presenterView = presenter.getView();
        if((IBaseView)presenterView != null) {
          ((ArticleDetailFragment) presenterView).setThumbSelected(true);
        }
        presenter.sendVote(true);
      }
    });
    view = finder.findRequiredView(source, R.id.img_gradient, "field 'mImgGradient'");
    target.mImgGradient = finder.castView(view, R.id.img_gradient, "field 'mImgGradient'");
    // progress and content use framework ids from android.R rather than the app's own R.
    view = finder.findRequiredView(source, android.R.id.progress, "field 'mProgress'");
    target.mProgress = view;
    view = finder.findRequiredView(source, android.R.id.content, "field 'mContent'");
    target.mContent = view;
    view = finder.findRequiredView(source, R.id.app_bar, "field 'mAppBar'");
    target.mAppBar = finder.castView(view, R.id.app_bar, "field 'mAppBar'");
    view = finder.findRequiredView(source, R.id.thumbnail_youtube, "field 'mThumbnailView'");
    target.mThumbnailView = finder.castView(view, R.id.thumbnail_youtube, "field 'mThumbnailView'");
    view = finder.findRequiredView(source, R.id.layout_keywords, "field 'mLayoutKeywords'");
    target.mLayoutKeywords = finder.castView(view, R.id.layout_keywords, "field 'mLayoutKeywords'");
    // This button binds only a click handler and no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btn_see_on_web, "method 'onSeeOnWebClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // The flag is raised on the presenter before the web view activity starts. Nothing in this
        // class resets it.
        target.getPresenter().suppressRefresh = true;
        // Opens ArticleWebviewActivity hosting ArticleWebviewFragment. The arguments are built
        // from the presenter's current article with the flag set to false.
        BaseFragmentActivity.startActivityWithFragmentAndArguments(target.getActivity(),
          ArticleWebviewFragment.class.getName(),
         ArticleWebviewActivity.class,
          ArticleWebViewPresenter.newInstance(target.getPresenter().article, false));
      }
    });
  }

  /**
   * Clears every field that bind assigned, so the fragment no longer holds its view hierarchy. The
   * click listeners stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.mScrollView = null;
    target.mGalleryContainer = null;
    target.mYoutubeContainer = null;
    target.mViewpagerGallery = null;
    target.mGalleryDotsContainer = null;
    target.mCategory = null;
    target.mArticleName = null;
    target.mArticleText = null;
    target.mSourceContainer = null;
    target.mSourceImage = null;
    target.mSourceName = null;
    target.mSourceDate = null;
    target.mSourceCheckFollow = null;
    target.mWriteAboutView = null;
    target.mRecommendedArticlesView = null;
    target.mImgThumbDown = null;
    target.mPublisherAdView = null;
    target.mImgThumbUp = null;
    target.mImgGradient = null;
    target.mProgress = null;
    target.mContent = null;
    target.mAppBar = null;
    target.mThumbnailView = null;
    target.mLayoutKeywords = null;
  }
}
