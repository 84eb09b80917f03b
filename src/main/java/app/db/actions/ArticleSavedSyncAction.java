/*
 * Singleton that ignores the emitted article and starts the saved-articles sync on each call; the
 * private constructor leaves the shared instance as the way to use it.
 */
package app.db.actions;

import cz.alrenex.androidskeleton.service.SavedArticlesSyncService;

import rx.functions.Action1;

public final class ArticleSavedSyncAction implements Action1 {
    public static final ArticleSavedSyncAction instance = new ArticleSavedSyncAction();

    private ArticleSavedSyncAction() {}

    @Override
    public final void call(Object article) {
        SavedArticlesSyncService.startSync();
    }
}
