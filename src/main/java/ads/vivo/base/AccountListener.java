package ads.vivo.base;

/**
 * Listener of an account provider. The game hands it in; results go to Unity through
 * UnityMessenger.
 */
public interface AccountListener {
}
