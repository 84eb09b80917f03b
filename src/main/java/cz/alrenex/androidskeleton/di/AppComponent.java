/*
 * Declares the injection targets of the application's object graph: the App, the login helper and
 * five presenters. Each gets its dependencies by passing itself to the matching method.
 */
package cz.alrenex.androidskeleton.di;

import cz.alrenex.androidskeleton.App;
import cz.alrenex.androidskeleton.mvp.presenter.RegionDetailPresenter;
import cz.alrenex.androidskeleton.mvp.presenter.RegionsPresenter;
import cz.alrenex.androidskeleton.mvp.presenter.sources.CategoriesPresenter;
import cz.alrenex.androidskeleton.mvp.presenter.sources.MySourcesPresenter;
import cz.alrenex.androidskeleton.mvp.presenter.sources.SourcesPresenter;
import cz.alrenex.androidskeleton.utils.LoginOperator;

/**
 * The application's object graph, built by DaggerAppComponent.
 */
public interface AppComponent {

    /**
     * Named separately from the inject overloads below, which differ only by parameter type.
     */
    void injectApp(App app);

    void injectLoginOperator(LoginOperator loginOperator);

    void inject(RegionsPresenter presenter);

    void inject(RegionDetailPresenter presenter);

    void inject(SourcesPresenter presenter);

    void inject(MySourcesPresenter presenter);

    void inject(CategoriesPresenter presenter);
}
