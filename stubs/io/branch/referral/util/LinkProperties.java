// Stand-in for Branch's LinkProperties: the control parameters of a share link.
package io.branch.referral.util;

import java.util.HashMap;

public class LinkProperties {

    private final HashMap<String, String> controlParams = new HashMap<>();

    public LinkProperties addControlParameter(String key, String value) {
        controlParams.put(key, value);
        return this;
    }

    public HashMap<String, String> getControlParams() {
        return controlParams;
    }
}
