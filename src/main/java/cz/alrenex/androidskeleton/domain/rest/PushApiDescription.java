/*
 * Declares the Retrofit endpoints for push registration: registerDevice POSTs a registration body,
 * and deleteDevice removes a device by placing its token in the URL path, which Retrofit
 * URL-encodes.
 */
package cz.alrenex.androidskeleton.domain.rest;

import cz.alrenex.androidskeleton.domain.request.DeviceRegisterPushRequest;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

public interface PushApiDescription {

    String TAG = PushApiDescription.class.getName();

    @POST("/api/v1/devices")
    Observable<Void> registerDevice(@Body DeviceRegisterPushRequest body);

    @DELETE("/api/v1/devices/{firebaseToken}")
    Observable<Void> deleteDevice(@Path("firebaseToken") String firebaseToken);
}
