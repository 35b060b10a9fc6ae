/*
 * Deferred redirect action that starts the stored intent for result with request code 2 through
 * its host, and does nothing when the intent is null.
 */
package app.signin.ipc;

import android.content.Intent;

import lifecycle.ResultHost;

public final class ActivityLauncherTask extends RedirectAction {
    public final Intent intent;
    public final ResultHost launcher;

    public ActivityLauncherTask(Intent intent, ResultHost host) {
        this.intent = intent;
        this.launcher = host;
    }

    @Override
    public final void run() {
        Intent intent = this.intent;
        if (intent != null) {
            this.launcher.startActivityForResult(intent, 2);
        }
    }
}
