package app.signin.ipc;

import android.os.IBinder;

import binderproxy.BaseProxy;

/**
 * Stand-in for play-services' IAccountAccessor.Stub.Proxy: an AccountAccessor for a binder in
 * another process.
 */
public final class InterfaceProxy extends BaseProxy implements AccountAccessor {
    public InterfaceProxy(IBinder binder, String descriptor, int kind) {
        super(binder, descriptor, kind);
    }
}
