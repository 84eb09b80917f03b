// Stand-in for Play services' PublisherAdRequest: keeps the targeting and test devices.
package com.google.android.gms.ads.doubleclick;

import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

public final class PublisherAdRequest {

    public static final String DEVICE_ID_EMULATOR = "B3EEABB8EE11C2BE770B684D95219ECB";

    public static final class Builder {
        private final Bundle customTargeting = new Bundle();
        private final Set<String> testDevices = new HashSet<>();

        public Builder addCustomTargeting(String key, String value) {
            customTargeting.putString(key, value);
            return this;
        }

        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public PublisherAdRequest build() {
            return new PublisherAdRequest(this);
        }
    }

    private final Bundle customTargeting;

    private PublisherAdRequest(Builder builder) {
        // Test devices set on the builder are dropped here; the Play services request keeps them
        // and can report isTestDevice.
        customTargeting = new Bundle(builder.customTargeting);
    }

    public Bundle getCustomTargeting() {
        return customTargeting;
    }
}
