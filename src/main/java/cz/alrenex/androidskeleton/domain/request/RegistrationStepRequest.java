/*
 * Holds the name of the registration step a user has reached.
 */
package cz.alrenex.androidskeleton.domain.request;

public class RegistrationStepRequest {
    public static final String TAG = RegistrationStepRequest.class.getName();

    public String registrationStep;

    public RegistrationStepRequest(String registrationStep) {
        this.registrationStep = registrationStep;
    }
}
