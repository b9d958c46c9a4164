// Stand-in for Google Mobile Ads' AdRequest: a request for the AdView stand-in, which fetches
// nothing, so the test device ids are taken and not kept.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
