/*
 * Base event carrying one payload of type T, readable through the public field or through data().
 */
package cz.alrenex.androidskeleton.domain.event;

public class BaseEvent<T> {

    public static final String TAG = BaseEvent.class.getName();

    public T data;

    public BaseEvent(T data) {
        this.data = data;
    }

    public T data() {
        return data;
    }
}
