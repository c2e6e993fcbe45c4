package com.vivo.unionsdk.open;

import android.app.Activity;

/**
 * Stand-in for the vivo sign-in SDK (a sign-in service, not served here). It makes up no account:
 * it keeps the callback and counts the logins asked for; the player's sign-in is answered through
 * the kept callback.
 */
public class VivoUnionSDK {
    public static VivoAccountCallback accountCallback = null;
    public static int loginRequests = 0;

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        accountCallback = callback;
    }

    public static void login(Activity activity) {
        loginRequests++;
    }
}
