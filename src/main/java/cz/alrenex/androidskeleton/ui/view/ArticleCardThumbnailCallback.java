/*
 * Picasso callback for an article card's youtube thumbnail. On success and on failure alike, it
 * hides the placeholder, colours the youtube background by category and shows the play button. On
 * failure it also loads the article's regular image through the card.
 */
package cz.alrenex.androidskeleton.ui.view;

import android.content.Context;
import android.view.View;

import com.squareup.picasso.Callback;

import cz.alrenex.androidskeleton.domain.model.ArticleCategory;
import cz.alrenex.androidskeleton.domain.model.article.Article;

/**
 * Shows the play button once the youtube thumbnail has been loaded or has failed.
 */
public class ArticleCardThumbnailCallback implements Callback {
  public final ArticleCardView view;
  public final Context context;
  public final Article article;
  public final ArticleCategory category;

  @Override
  public void onSuccess() {
    onThumbnailLoaded();
  }

  /**
   * Both outcomes run this, so the play overlay appears even when the thumbnail fails to load.
   */
  public final void onThumbnailLoaded() {
    view.setPlaceholderVisible(false);
    view.setYoutubeBackgroundColor(context, category);
    view.mLayoutYoutubePlay.setVisibility(View.VISIBLE);
  }

  @Override
  public void onError() {
    onThumbnailLoaded();
    // on error, load normal thumbnail
    view.loadArticleImage(context, article, category);
  }

  public ArticleCardThumbnailCallback(ArticleCardView view, Context context, Article article, ArticleCategory category) {
    this.view = view;
    this.context = context;
    this.article = article;
    this.category = category;
  }
}
