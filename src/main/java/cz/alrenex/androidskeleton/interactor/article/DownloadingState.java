package cz.alrenex.androidskeleton.interactor.article;

/**
 * Network download progress, reported apart from the screen-facing LoadingState.
 */
public enum DownloadingState {
    /**
     * Still downloading articles
     */
    DOWNLOADING,
    /**
     * Downloading articles is finished
     */
    DOWNLOADED,
    /**
     * Something went wrong on downloading
     */
    ERROR
}
