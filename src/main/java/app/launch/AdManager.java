/*
 * Wraps the shared AdProvider held in Config.provider behind a lazily created singleton. init
 * starts the provider with a context and key and registers a GameEvent under eventCode. setFlag
 * forwards a boolean and key to the same provider. Both calls leave the provider untouched when
 * Config.provider is null, and init logs in that case instead.
 */
package app.launch;

import android.content.Context;

import app.display.check.api.model.Config;
import app.launch.GameEvent;
import app.core.common.util.ads.provider.AdProvider;
import app.common.system.android.storage.LogUtils;
import app.shared.base.util.crypto.DecryptUtil;

public class AdManager {

  public static AdManager instance;
  public String tertiaryKey;
  public int eventCode;

  public AdManager() {
    DecryptUtil.decrypt2(new byte[] {
    }, 141);
    // 0x64 is 100, the code init passes to addEvent when registering its GameEvent.
    this.eventCode = 0x64;
    this.tertiaryKey = null;
  }

  public static AdManager getInstance() {
    if (instance == null) {
      instance = new AdManager();
    }
    return instance;
  }


  public String getTertiaryKey() {
    return tertiaryKey;
  }

  public void setFlag(boolean adminRight, String key) {
    AdProvider adProvider = Config.provider;
    if (adProvider != null) {
      adProvider.apply(adminRight, key);
    }
  }

  public void setCallback(StringDecoder callback) {
  }

  public void init(Context applicationContext, String key) {
    AdProvider config = Config.provider;
    if (config != null) {
      config.init(applicationContext, key);
      // Registration happens only after config.init, so the event is added to a provider that has
      // already been started.
      Config.provider
          .addEvent(eventCode, new GameEvent() {
      });
    } else {
      LogUtils.info(DecryptUtil.decrypt2(new byte[] {
      }, 56), DecryptUtil.decrypt2(new byte[] {
      }, 103));

    }
  }

  public interface StringDecoder {

  }
}
