package cz.alrenex.androidskeleton.utils.action;

import rx.functions.Action;

/**
 * Action that has return value
 */
public interface Action0<T> extends Action {
    T call();
}
