package com.vivo.mobilead.banner;

/**
 * Stand-in for the vivo ad SDK's banner ad parameters (an ad service, not served here).
 */
public class BannerAdParams {
    public String posId;

    public static class Builder {
        public String posId;
        public int refreshIntervalSeconds = 0;

        public Builder(String _posId) {
            posId = _posId;
        }

        public Builder setRefreshIntervalSeconds(int seconds) {
            refreshIntervalSeconds = seconds;
            return this;
        }

        public BannerAdParams build() {
            BannerAdParams params = new BannerAdParams();
            params.posId = posId;
            return params;
        }
    }
}
