/*
 * Decides once, when constructed, whether data collection is on. A value stored in private shared
 * preferences wins, then a boolean in the app's manifest metadata, and otherwise it is on. The
 * result is fixed in a final field.
 */
package analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import compat.StorageContext;

public final class DataCollectionConfig {
  public final boolean enabled;

  public DataCollectionConfig(Context ctx, String persistenceKey) {
    // The preferences and the package manager are both read from the context that
    // StorageContext.from returns, not from ctx directly.
    Context context = StorageContext.from(ctx);
    SharedPreferences preferences = context.getSharedPreferences(
            "com.google.firebase.common.prefs:"
                + persistenceKey,
            Context.MODE_PRIVATE);
    boolean enabled;
    // The contains check makes a stored value take precedence over metadata. Without it, the
    // default of true from getBoolean would hide whether anything was stored, and the metadata
    // would never be consulted.
    if (preferences.contains("firebase_data_collection_default_enabled")) {
      enabled = preferences.getBoolean("firebase_data_collection_default_enabled", true);
    } else {
      try {
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo = null;
        if (packageManager != null) {
          applicationInfo = packageManager.getApplicationInfo(context.getPackageName(),
                  PackageManager.GET_META_DATA);
        }
        if (applicationInfo != null && applicationInfo.metaData != null && applicationInfo.metaData.containsKey(
                "firebase_data_collection_default_enabled")) {
          enabled = applicationInfo.metaData.getBoolean("firebase_data_collection_default_enabled");
        } else {
          enabled = true;
        }
      } catch (PackageManager.NameNotFoundException ignored) {
        enabled = true;
      }
    }
    this.enabled = enabled;

  }
}
