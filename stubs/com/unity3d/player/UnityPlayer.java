/*
 * Logs each message instead of delivering it to a Unity object, as the engine does.
 */
package com.unity3d.player;

import android.util.Log;

/**
 * Stand-in for the Unity engine's player (the host program, not served here). A message sent to
 * the game is written to the Android log under the tag "Unity".
 */
public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.i("Unity", gameObject + "." + methodName + ": " + message);
    }
}
