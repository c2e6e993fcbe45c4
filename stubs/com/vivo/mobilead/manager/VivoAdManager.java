package com.vivo.mobilead.manager;

import android.app.Application;

/**
 * Stand-in for the vivo ad SDK's manager (an ad service, not served here). It only keeps what the
 * SDK was set up with.
 */
public class VivoAdManager {
    private static final VivoAdManager instance = new VivoAdManager();

    public Application application = null;
    public String appId = null;

    public static VivoAdManager getInstance() {
        return instance;
    }

    /**
     * Only records its arguments; the SDK's init starts its ad service.
     */
    public void init(Application _application, String _appId) {
        application = _application;
        appId = _appId;
    }
}
