/*
 * Describes the device: fixed platform and OS labels plus values from the caller for the phone,
 * user agent, OS version and position.
 */
package cz.alrenex.androidskeleton.domain.request;

public class UpdateDeviceRequest {

    public static final String TAG = UpdateDeviceRequest.class.getName();

    /**
     * Both labels are set when the field is declared, and no constructor changes them.
     */
    public String type = "ANDROID";
    public String os = "AndroidOS";
    public String mobile;
    public String phone;
    public String userAgent;
    public String osVersion;
    /**
     * Boxed Doubles, so latitude and longitude can be null when no position is known.
     */
    public Double lat;
    public Double lng;

    public UpdateDeviceRequest(String mobile, String phone, String userAgent, String osVersion, Double lat, Double lng) {
        this.mobile = mobile;
        this.phone = phone;
        this.userAgent = userAgent;
        this.osVersion = osVersion;
        this.lat = lat;
        this.lng = lng;
    }
}
