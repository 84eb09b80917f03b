/*
 * Binds the article container and the "more articles" button onto the target's public fields, and
 * nulls both fields on unbind.
 */
package cz.alrenex.androidskeleton.ui.view;

import butterknife.ButterKnife;

import com.tapmedia.tapito.R;

// Note: this class was generated code by ButterKnife
public class WriteAboutView$$ViewBinder<T extends WriteAboutView> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {

        // Each required lookup fails, naming the field, when the id is missing.
        target.mArticlesLayout = finder.castView(finder.findRequiredView(source, R.id.layout_articles, "field 'mArticlesLayout'"), R.id.layout_articles, "field 'mArticlesLayout'");
        target.mMoreArticles = finder.castView(finder.findRequiredView(source, R.id.btn_more_articles, "field 'mMoreArticles'"), R.id.btn_more_articles, "field 'mMoreArticles'");
    }

    @Override public void unbind(T target) {
        target.mArticlesLayout = null;
        target.mMoreArticles = null;
    }
}
