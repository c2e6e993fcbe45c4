package com.vivo.mobilead.video;

/**
 * Stand-in for the vivo ad SDK's video ad parameters (an ad service, not served here).
 */
public class VideoAdParams {
    public String posId;

    public static class Builder {
        public String posId;

        public Builder(String _posId) {
            posId = _posId;
        }

        public VideoAdParams build() {
            VideoAdParams params = new VideoAdParams();
            params.posId = posId;
            return params;
        }
    }
}
