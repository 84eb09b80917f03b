/*
 * Singleton that casts the emitted value to List and returns it unchanged; a non-List value throws
 * ClassCastException.
 */
package app.db.actions;

import java.util.List;

import rx.functions.Func1;

public final class ListCastFunc implements Func1 {
    public static final ListCastFunc instance = new ListCastFunc();

    private ListCastFunc() {}

    @Override
    public final Object call(Object users) {
        return (List) users;
    }
}
