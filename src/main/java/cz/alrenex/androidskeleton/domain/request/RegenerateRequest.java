/*
 * Holds one flag that says whether to generate.
 */
package cz.alrenex.androidskeleton.domain.request;

public class RegenerateRequest {
    public static final String TAG = RegenerateRequest.class.getName();

    public boolean generate;

    public RegenerateRequest(boolean generate){
        this.generate = generate;
    }

}
