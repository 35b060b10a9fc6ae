package compat;

import android.content.Context;
import android.os.Build;

import androidx.core.content.ContextCompat;

/**
 * Stand-in for firebase-common's direct-boot-safe context: the device-protected storage context
 * from API 24 on, else the context itself.
 */
public final class StorageContext {
    public static Context from(Context context) {
        return Build.VERSION.SDK_INT < 24 ? context : ContextCompat.createDeviceProtectedStorageContext(context);
    }
}
