package app.presenter.action;

import cz.alrenex.androidskeleton.domain.model.FeedCategory;
import cz.alrenex.androidskeleton.mvp.presenter.MainPresenter;

import java.util.List;

import rx.functions.Func1;

public final class MainListFunc implements Func1<List<FeedCategory>, List<FeedCategory>> {

    public static final MainListFunc INSTANCE = new MainListFunc();

    private MainListFunc() {
        //singleton
    }

    @Override
    public List<FeedCategory> call(final List<FeedCategory> categories) {
        // Any return value of asIterable is dropped. The list emitted downstream is the very
        // instance received here.
        MainPresenter.asIterable(categories);
        return categories;
    }

}
