/*
 * Provider whose get builds one of three objects chosen by kind. Kind 0 gives a
 * DataCollectionConfig from a context and the app's persistence key. Kind 1 runs a StoreTask on a
 * store's executor and returns that result. Any other kind gives a HeartBeatStore from a context
 * and a string.
 */
package support;

import android.content.Context;

import analytics.DataCollectionConfig;

import core.AppInstance;

import events.EventPublisher;

import app.heartbeat.HeartBeatStore;

import com.google.firebase.inject.Provider;

import store.StoreTask;
import store.Store;
import store.StoreKey;

public final class FactorySupplier implements Provider {
    public final int kind;
    public final Object first;
    public final Object second;

    /**
     * The first argument is stored in second and the last in first. get casts second to the
     * AppInstance or StoreKey and first to the Context or Store, so argument order matters.
     */
    public FactorySupplier(Object obj, int kind, Object obj2) {
        this.kind = kind;
        this.second = obj;
        this.first = obj2;
    }

    @Override
    public final Object get() {
        int i = this.kind;
        Object obj = this.first;
        Object obj2 = this.second;
        switch (i) {
            case 0:
                AppInstance app = (AppInstance) obj2;
                String persistenceKey = app.getPersistenceKey();
                EventPublisher publisher = (EventPublisher) app.components.get(EventPublisher.class);
                Context context = (Context) obj;
                return new DataCollectionConfig(context, persistenceKey);
            case 1:
                StoreKey key = (StoreKey) obj2;
                // getClass throws NullPointerException on a null key before any task is queued.
                key.getClass();
                Store store = (Store) obj;
                return store.executor.execute(new StoreTask(store, key));
            // Covers every kind other than 0 and 1, including the 2 set by the two-argument
            // constructor.
            default:
                Context context2 = (Context) obj;
                String str = (String) obj2;
                return new HeartBeatStore(context2, str);
        }
    }

    /**
     * Shortcut for kind 2 that stores the context in first and the string in second, as the
     * default branch expects.
     */
    public FactorySupplier(Context context, String str) {
        this.kind = 2;
        this.first = context;
        this.second = str;
    }
}
