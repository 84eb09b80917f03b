/*
 * Adapts an untyped RxJava Action1 to the adapter's typed category callback: each call casts its
 * argument to ArticleCategory and forwards it to adapter.categoryAction.
 */
package cz.alrenex.androidskeleton.ui.adapter;

import cz.alrenex.androidskeleton.domain.model.ArticleCategory;

import rx.functions.Action1;

public class CategoryActionForwarder implements Action1 {

  public final SourcesWebsAdapter adapter;

  public CategoryActionForwarder(SourcesWebsAdapter adapter) {
    this.adapter = adapter;
  }

  @Override public void call(Object o) {
    ArticleCategory category = (ArticleCategory) o;
    adapter.categoryAction.call(category);
  }
}
