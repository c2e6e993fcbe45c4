package com.vivo.mobilead.model;

/**
 * Stand-in for the vivo ad SDK's error (an ad service, not served here).
 */
public class VivoAdError {
    private final int errorCode;
    private final String errorMsg;

    public VivoAdError(int code, String msg) {
        errorCode = code;
        errorMsg = msg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
