package app.signin.ipc;

import android.os.IInterface;

/**
 * Stand-in for play-services' IAccountAccessor binder interface; no member of it is called here.
 */
public interface AccountAccessor extends IInterface {
}
