/*
 * Presenter base whose BehaviorSubject keeps the latest view and replays it to new subscribers.
 */
package cz.alrenex.androidskeleton.ui.adapter.feed;

import rx.subjects.BehaviorSubject;

public class AdapterPresenter<V> {

    public final BehaviorSubject<V> subject = BehaviorSubject.create();
}
