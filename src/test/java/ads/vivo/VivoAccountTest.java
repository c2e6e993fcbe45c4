/*
 * Checks VivoAccount's login flow against the stub VivoUnionSDK and a save file under the app's
 * files dir. What reached Unity is read back from the lines that the UnityPlayer stub logs, and
 * SDK logins are counted through the static VivoUnionSDK.loginRequests. writeSave plants a save
 * before an account is built, to test expiry, a missing head index and unreadable content.
 */
package ads.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;

import com.vivo.unionsdk.open.VivoUnionSDK;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import ads.vivo.base.AccountListener;

@RunWith(RobolectricTestRunner.class)
public class VivoAccountTest {
    AppCompatActivity activity;
    AccountListener listener = new AccountListener() {
    };
    File save;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The file that VivoAccount reads when built and writes after a login.
        save = new File(activity.getFilesDir(), "gs/_vivo_cn_act.sav");
        // The stub's counter is static, so without this reset a count from an earlier test would
        // carry over.
        VivoUnionSDK.loginRequests = 0;
    }

    /** The messages Unity got for one method, in order. */
    static List<String> unityMessages(String method) {
        List<String> messages = new ArrayList<>();
        // Matches the "gameObject.method: " form the UnityPlayer stub logs, so what follows the
        // prefix is exactly the message sent.
        String prefix = UnityMessenger.gameObject + "." + method + ": ";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            if (item.msg.startsWith(prefix)) {
                messages.add(item.msg.substring(prefix.length()));
            }
        }
        return messages;
    }

    static JSONObject lastLoginResult() throws Exception {
        List<String> results = unityMessages(UnityMessenger.methodLoginResult);
        // Takes the newest result, because a test may log in more than once, and fails the test if
        // that login was not a success.
        JSONObject message = new JSONObject(results.get(results.size() - 1));
        assertTrue(message.getBoolean("succ"));
        return message.getJSONObject("result");
    }

    void writeSave(String text) throws Exception {
        // mkdirs creates the gs folder if it is missing, so the write cannot fail for lack of a
        // parent.
        save.getParentFile().mkdirs();
        Files.write(save.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void loginAsksVivoThenReusesTheSaveWithoutTheSdk() throws Exception {
        new VivoAccount(activity, listener).login();
        // No save exists yet, so the first login is the one SDK request.
        assertEquals(1, VivoUnionSDK.loginRequests);
        VivoUnionSDK.accountCallback.onVivoAccountLogin("Tom", "abc", "token-1");
        JSONObject result = lastLoginResult();
        String openid = result.getString("openid");
        // The openid is vivo:openID:name:head index, with the index anywhere from 0 to 22; for
        // example "vivo:abc:Tom:7".
        assertTrue(openid, openid.matches("vivo:abc:Tom:([0-9]|1[0-9]|2[0-2])"));
        assertEquals("Tom", result.getString("nick"));
        assertEquals("token-1", result.getString("idtoken"));
        assertEquals("abc", result.getString("unionid"));

        // A second account object finds the save, so the count stays at 1 and the same openid,
        // head index included, comes back.
        new VivoAccount(activity, listener).login();
        assertEquals(1, VivoUnionSDK.loginRequests);
        assertEquals(openid, lastLoginResult().getString("openid"));
    }

    @Test
    public void loginStateIsFalseBeforeALoginAndTrueAfter() {
        VivoAccount account = new VivoAccount(activity, listener);
        account.reportLoginState();
        account.login();
        VivoUnionSDK.accountCallback.onVivoAccountLogin("Tom", "abc", "token-1");
        account.reportLoginState();
        assertEquals(List.of("false", "true"), unityMessages(UnityMessenger.methodLoginState));
    }

    @Test
    public void anExpiredSaveGoesBackToTheSdk() throws Exception {
        // An expiry one second in the past makes the save stale, so login has to ask the SDK
        // again.
        writeSave("{\"userName\":\"Tom\",\"openID\":\"abc\",\"authToken\":\"token-1\",\"headIndex\":4,\"authTokenExpire\":"
                + (System.currentTimeMillis() - 1000) + "}");
        new VivoAccount(activity, listener).login();
        assertEquals(1, VivoUnionSDK.loginRequests);
        // the head index chosen earlier is kept
        VivoUnionSDK.accountCallback.onVivoAccountLogin("Tom", "abc", "token-2");
        assertEquals("vivo:abc:Tom:4", lastLoginResult().getString("openid"));
    }

    @Test
    public void aSaveWithoutAHeadIndexGetsOneWrittenBack() throws Exception {
        // The save has no headIndex key, so building the account alone is expected to pick an
        // index and write the save back.
        writeSave("{\"userName\":\"Tom\",\"openID\":\"abc\",\"authToken\":\"\",\"authTokenExpire\":0}");
        int headIndex = new VivoAccount(activity, listener).account.getInt(VivoAccount.keyHeadIndex);
        // The picked index lies in 0 to headIndexRange - 1.
        assertTrue(headIndex >= 0 && headIndex < VivoAccount.headIndexRange);
        String saved = new String(Files.readAllBytes(save.toPath()), StandardCharsets.UTF_8);
        assertEquals(headIndex, new JSONObject(saved).getInt(VivoAccount.keyHeadIndex));
    }

    @Test
    public void anEmptyOrBrokenSaveGivesABlankAccount() throws Exception {
        // An empty file and cut-off JSON are both expected to yield a blank account: an empty user
        // name and head index -1.
        for (String text : new String[] {"", "{\"userName\":"}) {
            writeSave(text);
            VivoAccount account = new VivoAccount(activity, listener);
            assertEquals("", account.account.getString(VivoAccount.keyUserName));
            assertEquals(-1, account.account.getInt(VivoAccount.keyHeadIndex));
        }
    }
}
