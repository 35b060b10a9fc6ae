package app.heartbeat;

import agent.UserAgentSource;

import android.content.Context;

import com.google.firebase.messaging.FirebaseMessagingRegistrar;

import components.ComponentKey;
import components.DatabaseHelper;
import components.InstanceFactory;

import core.AppInstance;

import java.util.concurrent.Executor;

/**
 * Dispatches on kind: 0 builds a HeartBeatController from components registered in the helper, and
 * any other kind is handed to the factory of FirebaseMessagingRegistrar's first component.
 */
public final class ComponentFactory implements InstanceFactory {
    public final int kind;
    public final ComponentKey container;

    public ComponentFactory(final ComponentKey container, final int kind) {
        this.kind = kind;
        this.container = container;
    }

    @Override
    public final Object create(final DatabaseHelper databaseHelper) {
        switch (kind) {
            default:
                return new FirebaseMessagingRegistrar().getComponents().get(0).getFactory().create(databaseHelper);
            case 0:
                // The executor is looked up by the container key, so that key must resolve to an
                // Executor or the cast throws.
                return new HeartBeatController((Context)databaseHelper.get(Context.class), ((AppInstance)databaseHelper.get(AppInstance.class)).getPersistenceKey(), databaseHelper.getSetOf(ComponentKey.of(CalendarItemStyle.class)), databaseHelper.getProvider(UserAgentSource.class), (Executor)databaseHelper.getByKey(this.container));
        }
    }
}
