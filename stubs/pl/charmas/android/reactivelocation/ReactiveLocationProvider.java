// Stand-in for Android-ReactiveLocation's ReactiveLocationProvider: locations from Android's LocationManager as Observables.
package pl.charmas.android.reactivelocation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.location.LocationRequest;

import rx.Observable;
import rx.subscriptions.Subscriptions;

@SuppressLint("MissingPermission")
public class ReactiveLocationProvider {

    private final Context ctx;

    public ReactiveLocationProvider(Context ctx) {
        this.ctx = ctx;
    }

    /** Emits the newest location known to any enabled provider (nothing when there is none), then completes. */
    public Observable<Location> getLastKnownLocation() {
        // Unlike the library, which asks Google Play services' fused provider, this stub takes the
        // newest fix from LocationManager.
        return Observable.defer(() -> {
            LocationManager manager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
            Location best = null;
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
            return best == null ? Observable.<Location>empty() : Observable.just(best);
        });
    }

    /** Emits each location update of the provider that fits the request's priority, until unsubscribed. */
    public Observable<Location> getUpdatedLocation(LocationRequest locationRequest) {
        return Observable.create(subscriber -> {
            LocationManager manager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
            Criteria criteria = new Criteria();
            // Only priority, interval and smallest displacement are read, while the library hands
            // the whole request to the fused provider, so other fields such as the update count
            // are ignored here.
            criteria.setAccuracy(locationRequest.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY
                    ? Criteria.ACCURACY_FINE : Criteria.ACCURACY_COARSE);
            String provider = manager.getBestProvider(criteria, true);
            if (provider == null) {
                subscriber.onError(new IllegalStateException("No location provider enabled"));
                return;
            }
            LocationListener listener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    subscriber.onNext(location);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            try {
                manager.requestLocationUpdates(provider, locationRequest.getInterval(),
                        locationRequest.getSmallestDisplacement(), listener, Looper.getMainLooper());
            } catch (SecurityException e) {
                subscriber.onError(e);
                return;
            }
            subscriber.add(Subscriptions.create(() -> manager.removeUpdates(listener)));
        });
    }
}
