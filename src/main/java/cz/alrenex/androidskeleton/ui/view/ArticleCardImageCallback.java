package cz.alrenex.androidskeleton.ui.view;

import com.squareup.picasso.Callback;

/**
 * Hides the placeholder once the article image has been loaded.
 */
public class ArticleCardImageCallback implements Callback {
  public final ArticleCardView view;

  @Override
  public void onSuccess() {
    view.setPlaceholderVisible(false);
  }

  /**
   * On failure the placeholder remains visible and keeps animating.
   */
  @Override
  public void onError() {
  }

  public ArticleCardImageCallback(ArticleCardView view) {
    this.view = view;
  }
}
