package cz.alrenex.androidskeleton.domain.request;

import java.util.List;

/**
 * Request used for the registration of a device for the push notifications.
 */
public class DeviceRegisterPushRequest {
    public static final String TAG = DeviceRegisterPushRequest.class.getName();

    public String firebaseToken;
    public String userId;
    public List<String> countries;
    public String platform;

    /**
     * Platform is always lowercase "android"; the countries list is stored as passed, not copied.
     */
    public DeviceRegisterPushRequest(String firebaseToken, String userId, List<String> countries) {
        this.firebaseToken = firebaseToken;
        this.userId = userId;
        this.countries = countries;
        this.platform = "android";
    }
}
