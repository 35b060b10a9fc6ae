package lifecycle;

import android.content.Intent;

/**
 * Stand-in for the fragment ActivityLauncherTask starts an activity from: anything with
 * startActivityForResult, as androidx.fragment.app.Fragment and android.app.Activity have.
 */
public interface ResultHost {
    void startActivityForResult(Intent intent, int requestCode);
}
