/*
 * Singleton that casts the emitted value to Observable, hands it to
 * ArticlesDownloadIntentService.identity, discards anything that call returns and passes the same
 * Observable on unchanged.
 */
package app.service.actions;

import cz.alrenex.androidskeleton.service.ArticlesDownloadIntentService;

import rx.Observable;
import rx.functions.Func1;

public final class ArticlesDownloadAction implements Func1 {
    public static final ArticlesDownloadAction instance = new ArticlesDownloadAction();

    private ArticlesDownloadAction() {}

    @Override
    public final Object call(Object articles) {
        Observable observable = (Observable) articles;
        ArticlesDownloadIntentService.identity(observable);
        return observable;
    }
}
