/*
 * Event carrying a list of strings as payload; BaseEvent keeps the list it is given rather than a
 * copy.
 */
package cz.alrenex.androidskeleton.domain.event;

import java.util.List;

public class UserCountriesChangedEvent extends BaseEvent<List<String>> {

    public static final String TAG = UserCountriesChangedEvent.class.getName();

    public UserCountriesChangedEvent(List<String> data) {
        super(data);
    }
}
