package registration;

import android.content.Context;

import prefs.AppPrefs;

/**
 * Keeps the push token this device was given (FCMMessageHandler.onNewToken) in the app's settings
 * under "fcmToken". The event server has no token address, so it is only kept.
 */
public class TokenRegistrar {
    public final Context context;

    public TokenRegistrar(Context context) {
        this.context = context;
    }

    public void register(String token) {
        new AppPrefs(this.context).putString("fcmToken", token == null ? "" : token);
    }
}
