package compat;

import android.content.Context;

import androidx.core.os.UserManagerCompat;

/**
 * Stand-in for the unlocked-user check HeartBeatController makes, done by UserManagerCompat.
 */
public final class UserState {
    public static boolean isUnlocked(Context context) {
        return UserManagerCompat.isUserUnlocked(context);
    }
}
