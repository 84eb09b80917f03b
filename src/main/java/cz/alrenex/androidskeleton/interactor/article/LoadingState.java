package cz.alrenex.androidskeleton.interactor.article;

public enum LoadingState {
    /**
     * Loading while there are no articles yet
     */
    LOADING,
    /**
     * Articles finished loading and there are no articles
     */
    EMPTY,
    /**
     * Articles finished downloading
     */
    LOADED,
    /**
     * Something went wrong on loading
     */
    ERROR,
    /**
     * Something went wrong on refreshing
     */
    ERROR_REFRESH,
    /**
     * Paging is finished
     */
    LOADED_PAGING_FINISHED,
    /**
     * Loading again after articles were already loaded
     */
    LOADING_REFRESH,
    /**
     * A full page arrived, so another page may still exist.
     */
    LOADED_PAGING_CONTINUE,
}
