package account;

import android.content.Context;

import java.util.HashMap;

import prefs.AppPrefs;

/**
 * The user's login for My Schedule, kept in the settings as "username" and "password".
 */
public class LoginStore {
    public final AppPrefs prefs;

    public LoginStore(Context context) {
        this.prefs = new AppPrefs(context);
    }

    /**
     * Stores the "email" and "password" of the login parameters.
     */
    public void saveLogin(HashMap<String, String> loginParams) {
        this.prefs.putString("username", loginParams.get("email"));
        this.prefs.putString("password", loginParams.get("password"));
    }

    /**
     * Logged in when both the user name and the password are stored.
     */
    public boolean isLoggedIn() {
        return !this.prefs.getString("username").isEmpty() && !this.prefs.getString("password").isEmpty();
    }
}
