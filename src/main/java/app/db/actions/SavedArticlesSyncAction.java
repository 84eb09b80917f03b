/*
 * Singleton that ignores the emitted article and starts the saved-articles sync each time it is
 * called, through the shared instance.
 */
package app.db.actions;

import cz.alrenex.androidskeleton.service.SavedArticlesSyncService;

import rx.functions.Action1;

public final class SavedArticlesSyncAction implements Action1 {
    public static final SavedArticlesSyncAction instance = new SavedArticlesSyncAction();

    private SavedArticlesSyncAction() {}

    @Override
    public final void call(Object article) {
        SavedArticlesSyncService.startSync();
    }
}
