/*
 * The callbacks an ad fires, each with its placement id; for a rewarded video, onClose's result
 * tells whether it was watched to the end.
 */
package ads.vivo.base;

/**
 * Results of an ad, reported to the game. The game hands it in.
 */
public interface AdCallback {
    void onReady(String placementId);

    void onError(String placementId, int code, String msg);

    void onShow(String placementId);

    void onClick(String placementId);

    void onClose(String placementId, boolean result);

    void onSize(String placementId, int w, int h);
}
