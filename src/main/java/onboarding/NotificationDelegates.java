/*
 * Static helpers that wrap NotificationManager.setNotificationDelegate to set or clear the package
 * allowed to post notifications for this app. A further helper records styleable attribute data on
 * a CoordinatorLayout.
 */
package onboarding;

import android.app.NotificationManager;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * Notification delegate and styleable attribute helper methods
 */
public abstract class NotificationDelegates {

  /**
   * Set the GMS notification delegate
   */
  public static void enableGmsDelegate(NotificationManager manager) {
    // The delegate is identified by package name, and that package may then post notifications on
    // behalf of this app.
    manager.setNotificationDelegate("com.google.android.gms");
  }


  /**
   * Clear any previous notification delegate
   */
  public static void clearDelegate(NotificationManager manager) {
    manager.setNotificationDelegate(null);
  }

  @SuppressWarnings("deprecation")
  public static void saveStyleableAttributes(CoordinatorLayout layout, Context ctx, int[] attrs, AttributeSet attrSet, TypedArray a) {
    // The last two arguments are the default style attribute and the default style resource, with
    // 0 meaning no style resource.
    layout.saveAttributeDataForStyleable(ctx, attrs, attrSet, a, 2130968909, 0);
  }
}
