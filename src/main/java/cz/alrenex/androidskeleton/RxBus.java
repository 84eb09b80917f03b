/*
 * Holds one app-wide event stream. SerializedSubject lets several threads emit BaseEvents, and
 * PublishSubject passes each one only to current subscribers.
 */
package cz.alrenex.androidskeleton;

import cz.alrenex.androidskeleton.domain.event.BaseEvent;

import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

public class RxBus {

    public final Subject<BaseEvent, BaseEvent> eventSubject = new SerializedSubject<>(PublishSubject.create());

}
