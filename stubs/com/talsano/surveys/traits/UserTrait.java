// Stand-in for the Talsano survey SDK's UserTrait: a named user attribute; equal by name and value.
package com.talsano.surveys.traits;

import com.talsano.surveys.ObjectsUtils;

public class UserTrait {

    /** The trait that carries the app's user id. */
    public static class UserId extends UserTrait {
        public UserId(String userId) {
            super("user_id", userId);
        }
    }

    public final String name;
    public final String value;

    public UserTrait(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof UserTrait)) {
            return false;
        }
        UserTrait that = (UserTrait) o;
        return ObjectsUtils.equals(name, that.name) && ObjectsUtils.equals(value, that.value);
    }

    @Override
    public int hashCode() {
        return ObjectsUtils.hash(name, value);
    }
}
