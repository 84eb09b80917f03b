/*
 * Picasso callback for an article card's source image: when the load fails, the image view gets a
 * drawable made by the card's createInitialsDrawable from the source name.
 */
package cz.alrenex.androidskeleton.ui.view;

import android.graphics.Color;
import com.squareup.picasso.Callback;

import cz.alrenex.androidskeleton.domain.model.article.Article;

/**
 * Shows a drawable with the source's initial when the source image fails to load.
 */
public class ArticleCardSourceImageCallback implements Callback {
  public final ArticleCardView view;
  public final Article article;

  @Override
  public void onSuccess() {
  }

  public ArticleCardSourceImageCallback(ArticleCardView view, Article article) {
    this.view = view;
    this.article = article;
  }

  @Override
  public void onError() {
    // The border colour is set transparent so it no longer shows around the substitute drawable.
    this.view.mImgSource.setBorderColor(Color.TRANSPARENT);
    // Needs article.getSource() to be non-null.
    this.view.mImgSource.setImageDrawable(this.view.createInitialsDrawable(this.view.getContext(), this.article.getSource().getName()));
  }
}
