/*
 * Wraps UnityPlayer.UnitySendMessage for the two login messages, always sent to gameObject and
 * named by the method fields.
 */
package ads.vivo;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends account messages to the game object gameObject in Unity.
 */
public class UnityMessenger {
    /**
     * These three fields are public and not final, so the target can be renamed at run time;
     * VivoAccountTest builds its log prefix from them.
     */
    public static String gameObject = "VivoSDK";
    public static String methodLoginState = "OnLoginState";
    public static String methodLoginResult = "OnLoginResult";

    // the message is "true" or "false"
    public static void sendLoginState(boolean isLogin) {
        UnityPlayer.UnitySendMessage(gameObject, methodLoginState, String.valueOf(isLogin));
    }

    // the message is a JSON object: {"succ": flag, "result": result}
    public static void sendLoginResult(boolean succ, JSONObject result) {
        JSONObject message = new JSONObject();
        try {
            message.put("succ", succ);
            message.put("result", result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UnityPlayer.UnitySendMessage(gameObject, methodLoginResult, message.toString());
    }
}
