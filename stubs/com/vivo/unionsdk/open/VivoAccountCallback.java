package com.vivo.unionsdk.open;

/**
 * Stand-in for the vivo sign-in SDK's account callback (a sign-in service, not served here).
 */
public interface VivoAccountCallback {
    void onVivoAccountLogin(String userName, String openId, String authToken);

    void onVivoAccountLogout(int code);

    void onVivoAccountLoginCancel();
}
