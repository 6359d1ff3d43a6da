/*
 * Lazily created singleton that keeps one AdEventListener and forwards boolean status changes to
 * it through dispatch.
 */
package app.launch;

import app.shared.base.util.crypto.StringCipher;

public class GameStateHolder {

  public static GameStateHolder instance;
  public AdEventListener listener;

  public GameStateHolder() {
    StringCipher.decode(new byte[] {
    }, 147);
    listener = null;
  }

  public static GameStateHolder getInstance() {
    if (instance == null) {
      instance = new GameStateHolder();
    }
    return instance;
  }

  public void setListener(AdEventListener listener) {
    this.listener = listener;
  }

  /**
   * setListener must run first: with no listener set, dispatch throws a NullPointerException.
   */
  public void dispatch(boolean status) {
    listener.onChanged(status);
  }

  public interface AdEventListener {
     void onChanged(boolean status);
  }
}
