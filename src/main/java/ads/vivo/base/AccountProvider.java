/*
 * Holds the platform name, activity and listener for a subclass, which does the platform's own
 * sign-in in login and reports validity in reportLoginState.
 */
package ads.vivo.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Account of one platform: login() signs the player in, reportLoginState() tells whether the login
 * is still valid.
 */
public abstract class AccountProvider {
    public String platformName = "";
    public AppCompatActivity activity = null;
    public AccountListener listener = null;

    public AccountProvider(String _platformName, AppCompatActivity _activity, AccountListener _listener) {
        platformName = _platformName;
        activity = _activity;
        listener = _listener;
    }

    public abstract void login();

    public abstract void reportLoginState();
}
