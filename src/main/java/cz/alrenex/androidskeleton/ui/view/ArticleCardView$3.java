package cz.alrenex.androidskeleton.ui.view;

import com.squareup.picasso.Callback;

/**
 * Hides the placeholder once the article image has been loaded.
 */
public class ArticleCardView$3 implements Callback {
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

  public ArticleCardView$3(ArticleCardView view) {
    this.view = view;
  }
}
