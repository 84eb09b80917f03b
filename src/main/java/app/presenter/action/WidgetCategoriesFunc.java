/*
 * Passes each category list to WidgetCategoriesPresenter.toIterable, discards that call's result,
 * and emits the very list it received.
 */
package app.presenter.action;

import cz.alrenex.androidskeleton.domain.model.FeedCategory;
import cz.alrenex.androidskeleton.mvp.presenter.WidgetCategoriesPresenter;

import java.util.List;

import rx.functions.Func1;

public final class WidgetCategoriesFunc implements Func1<List<FeedCategory>, List<FeedCategory>> {

    public static final WidgetCategoriesFunc INSTANCE = new WidgetCategoriesFunc();

    private WidgetCategoriesFunc() {
        //singleton
    }

    @Override
    public List<FeedCategory> call(final List<FeedCategory> categories) {
        WidgetCategoriesPresenter.toIterable(categories);
        return categories;
    }

}
