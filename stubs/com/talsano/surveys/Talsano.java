// Stand-in for the Talsano survey SDK entry point: keeps the user traits, records screens and events.
package com.talsano.surveys;

import android.content.Context;

import com.talsano.surveys.helpers.Observable;
import com.talsano.surveys.traits.UserTrait;

import java.util.ArrayList;
import java.util.List;

public final class Talsano {

    static final Observable<List<UserTrait>> traits = new Observable<>();
    static final List<UserTrait> traitList = new ArrayList<>();
    static final List<String> screens = new ArrayList<>();
    static final List<String> events = new ArrayList<>();

    private Talsano() {
    }

    public static void init(Context context, boolean debug) {
        // nothing to set up: no surveys are fetched
    }

    /** A trait replaces the kept trait of the same name; observers get the whole new list. */
    public static synchronized void setUserTrait(UserTrait trait) {
        for (int i = traitList.size() - 1; i >= 0; i--) {
            if (traitList.get(i).name.equals(trait.name)) {
                traitList.remove(i);
            }
        }
        traitList.add(trait);
        traits.notifyObservers(new ArrayList<>(traitList));
    }

    public static synchronized void enterScreen(String screenName) {
        screens.add(screenName);
    }

    public static synchronized void invokeEvent(String eventName) {
        events.add(eventName);
    }
}
