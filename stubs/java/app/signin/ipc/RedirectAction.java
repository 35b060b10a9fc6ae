package app.signin.ipc;

import android.content.DialogInterface;

/**
 * Stand-in for play-services' DialogRedirect: a dialog button action that runs the redirect and
 * then closes the dialog.
 */
public abstract class RedirectAction implements DialogInterface.OnClickListener {
    public abstract void run();

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            run();
        } finally {
            dialog.dismiss();
        }
    }
}
