package com.vivo.mobilead.util;

/**
 * Stand-in for the vivo ad SDK's log switch (an ad service, not served here).
 */
public class VOpenLog {
    public static boolean enableLog = true;

    public static void setEnableLog(boolean enable) {
        enableLog = enable;
    }
}
