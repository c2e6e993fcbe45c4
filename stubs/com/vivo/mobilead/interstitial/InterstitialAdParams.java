package com.vivo.mobilead.interstitial;

/**
 * Stand-in for the vivo ad SDK's interstitial ad parameters (an ad service, not served here).
 */
public class InterstitialAdParams {
    public String posId;

    public static class Builder {
        public String posId;

        public Builder(String _posId) {
            posId = _posId;
        }

        public InterstitialAdParams build() {
            InterstitialAdParams params = new InterstitialAdParams();
            params.posId = posId;
            return params;
        }
    }
}
