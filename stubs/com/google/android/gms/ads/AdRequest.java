// Stand-in for the Google Mobile Ads SDK (no registry here serves it): shows no ad, sends nothing.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public final class AdRequest {
    private final List<String> testDeviceIds;
    private final boolean designedForFamilies;

    private AdRequest(Builder builder) {
        testDeviceIds = new ArrayList<String>(builder.testDeviceIds);
        designedForFamilies = builder.designedForFamilies;
    }

    public List<String> getTestDeviceIds() {
        return testDeviceIds;
    }

    public boolean isDesignedForFamilies() {
        return designedForFamilies;
    }

    public static final class Builder {
        private final List<String> testDeviceIds = new ArrayList<String>();
        private boolean designedForFamilies;

        public Builder addTestDevice(String deviceId) {
            testDeviceIds.add(deviceId);
            return this;
        }

        public Builder setIsDesignedForFamilies(boolean designedForFamilies) {
            this.designedForFamilies = designedForFamilies;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
