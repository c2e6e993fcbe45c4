/*
 * Logs a player in through the vivo union SDK and saves the result as JSON in a file under the
 * app's files directory, so a stored token can be reused until it expires. The constructor loads
 * that file or starts with empty fields and an expiry of now. login reports the stored account at
 * once while the token is valid. Otherwise it registers an account callback and starts the SDK
 * login, and on success it reports the account, sets a one-day expiry and saves. Results go to
 * UnityMessenger as a JSON object.
 */
package ads.vivo;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import ads.vivo.base.AccountListener;
import ads.vivo.base.AccountProvider;

public class VivoAccount extends AccountProvider {
    /**
     * In-memory copy of the saved account, read by isTokenValid and written by the login callback.
     */
    public JSONObject account = null;
    // number of selectable head images
    public static int headIndexRange = 23;

    /**
     * Appended to the files directory path. The key fields below are the JSON field names used in
     * the file and in the account object.
     */
    public static String savePath = "/gs/_vivo_cn_act.sav";
    public static String keyUserName = "userName";
    public static String keyOpenId = "openID";
    public static String keyAuthToken = "authToken";
    public static String keyHeadIndex = "headIndex";
    public static String keyAuthTokenExpire = "authTokenExpire";
    public static String logTag = "AccountVivo";

    public VivoAccount(AppCompatActivity _activity, AccountListener _listener) {
        super("vivo", _activity, _listener);

        account = loadAccount();
        // loadAccount gives null when the file is missing, unreadable or not JSON. The default has
        // an empty token, so isTokenValid is false, and a head index of -1, so the first login
        // picks one.
        if (account == null) {
            account = new JSONObject();
            try {
                account.put(keyUserName, "");
                account.put(keyOpenId, "");
                account.put(keyAuthToken, "");
                account.put(keyHeadIndex, -1);
                account.put(keyAuthTokenExpire, (new Date()).getTime());
            } catch (Exception e) {
            }
        }
    }

    public static JSONObject getAccount(VivoAccount p) {
        return p.account;
    }

    @Override
    public void login() {
        // reuse the stored token while it has not expired
        if (isTokenValid()) {
            try {
                reportLogin(account.getString(keyUserName),
                        account.getString(keyOpenId),
                        account.getString(keyAuthToken),
                        account.getInt(keyHeadIndex));
            } catch (Exception e) {
            }
        } else {
            VivoUnionSDK.registerAccountCallback(activity, new VivoAccountCallback() {
                @Override
                public void onVivoAccountLogin(String userName, String openId, String authToken) {
                    try {
                        // A stored head index is kept. A negative one, as in the default, gets a
                        // random value from 0 to 22, since Math.random is below 1 and the cast
                        // truncates; for example 0.99 times 23 gives 22.77, which becomes 22.
                        int headIndex = getAccount(VivoAccount.this).getInt(keyHeadIndex);
                        if (headIndex < 0) {
                            headIndex = (int) (Math.random() * headIndexRange);
                        }
                        // The login is reported before the account is stored, so a failed put or
                        // save does not hold back the result; any exception ends the callback
                        // silently.
                        notifyLogin(VivoAccount.this, userName, openId, authToken, headIndex);

                        // the token is kept for one day
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(new Date());
                        // Adds one calendar day to the current time; the stored expiry is that
                        // time in milliseconds.
                        calendar.add(Calendar.DATE, 1);

                        getAccount(VivoAccount.this).put(keyUserName, userName);
                        getAccount(VivoAccount.this).put(keyOpenId, openId);
                        getAccount(VivoAccount.this).put(keyAuthToken, authToken);
                        getAccount(VivoAccount.this).put(keyHeadIndex, headIndex);
                        getAccount(VivoAccount.this).put(keyAuthTokenExpire, calendar.getTime().getTime());

                        saveAccount(getAccount(VivoAccount.this));
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onVivoAccountLogout(int code) {
                    Log.d(logTag, "logout!");
                }

                @Override
                public void onVivoAccountLoginCancel() {
                    Log.d(logTag, "login: cancel!");
                }
            });
            VivoUnionSDK.login(activity);
        }
    }

    /**
     * True only when the token is non-empty and the stored expiry is strictly after now; a missing
     * key or a value of the wrong type gives false.
     */
    public final boolean isTokenValid() {
        boolean valid = false;
        try {
            String authToken = account.getString(keyAuthToken);
            if (authToken.length() > 0) {
                Date time = new Date();
                time.setTime(account.getLong(keyAuthTokenExpire));
                if (time.compareTo(new Date()) > 0) {
                    valid = true;
                }
            }
        } catch (Exception e) {
        }
        return valid;
    }

    public static void notifyLogin(VivoAccount p,
                                   String userName,
                                   String openId,
                                   String authToken,
                                   int headIndex) {
        p.reportLogin(userName, openId, authToken, headIndex);
    }

    @Override
    public void reportLoginState() {
        boolean isLogin = isTokenValid();
        UnityMessenger.sendLoginState(isLogin);
    }

    /**
     * Example: open id abc, user name u1 and head index 5 give the openid vivo:abc:u1:5, with abc
     * as unionid and u1 as nick; head is always empty.
     */
    public final void reportLogin(String userName,
                                  String openId,
                                  String authToken,
                                  int headIndex) {
        JSONObject result = new JSONObject();
        Log.d(logTag, "login: succ!");
        try {
            result.put("msg", "succ");
            result.put("unionid", openId);
            result.put("openid", "vivo:" + openId + ":" + userName + ":" + headIndex);
            result.put("idtoken", authToken);
            result.put("head", "");
            result.put("nick", userName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UnityMessenger.sendLoginResult(true, result);
    }

    /**
     * Reads the whole file and joins its lines with newlines. For an empty file, the first
     * readLine gives null, which is appended as the text null; that is not a JSON object, so
     * parsing fails and null is returned.
     */
    public JSONObject loadAccount() {
        String filePath = activity.getFilesDir().getAbsolutePath() + savePath;
        File file = new File(filePath);
        if (!file.exists()) {
            return null;
        }

        StringBuilder stringBuilder = new StringBuilder();
        FileInputStream fileInputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        try {
            fileInputStream = new FileInputStream(file);
            inputStreamReader = new InputStreamReader(fileInputStream);
            bufferedReader = new BufferedReader(inputStreamReader);
            stringBuilder.append(bufferedReader.readLine());
            String line = "";
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append("\n");
                stringBuilder.append(line);
            }

            bufferedReader.close();
            inputStreamReader.close();
            fileInputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (bufferedReader != null)
                    bufferedReader.close();
                if (inputStreamReader != null)
                    inputStreamReader.close();
                if (fileInputStream != null)
                    fileInputStream.close();
            } catch (Exception ex) {
            }
            return null;
        } finally {
            try {
                if (bufferedReader != null)
                    bufferedReader.close();
                if (inputStreamReader != null)
                    inputStreamReader.close();
                if (fileInputStream != null)
                    fileInputStream.close();
            } catch (Exception ex) {
            }
        }

        // older saves have no head index yet: pick one and store it
        try {
            String txtInfo = stringBuilder.toString();
            JSONObject accountObject = new JSONObject(txtInfo);
            // A head index is added and written back only when the key is missing; an existing
            // value, even -1, is left as is.
            if (!accountObject.has(keyHeadIndex)) {
                int headIndex = (int) (Math.random() * headIndexRange);
                accountObject.put(keyHeadIndex, headIndex);
                saveAccount(accountObject);
            }
            return accountObject;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Creates the parent folders and the file on first use, then overwrites the whole file with
     * the object's JSON text in the platform's default charset. Failures are ignored, so the
     * in-memory account may differ from the file.
     */
    public void saveAccount(JSONObject accountObject) {
        String txtInfo = accountObject.toString();
        String filePath = activity.getFilesDir().getAbsolutePath() + savePath;
        File file = new File(filePath);
        FileOutputStream fileOutputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            fileOutputStream = new FileOutputStream(file);
            bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
            bufferedOutputStream.write(txtInfo.getBytes());
            bufferedOutputStream.close();
            fileOutputStream.close();
        } catch (Exception e) {
            try {
                if (bufferedOutputStream != null)
                    bufferedOutputStream.close();
                if (fileOutputStream != null)
                    fileOutputStream.close();
            } catch (Exception ex) {
            }
        } finally {
            try {
                if (bufferedOutputStream != null)
                    bufferedOutputStream.close();
                if (fileOutputStream != null)
                    fileOutputStream.close();
            } catch (Exception ex) {
            }
        }
    }
}
