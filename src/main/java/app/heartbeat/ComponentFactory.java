/*
 * Used by the component container to build instances: create receives the ComponentContainer, and
 * for kind 0 it pulls every dependency from that container.
 */
package app.heartbeat;

import agent.UserAgentSource;

import android.content.Context;

import com.google.firebase.messaging.FirebaseMessagingRegistrar;

import components.ComponentKey;
import components.ComponentContainer;
import components.InstanceFactory;

import core.AppInstance;

import java.util.concurrent.Executor;

/**
 * Dispatches on kind: 0 builds a HeartBeatController from components registered in the helper, and
 * any other kind is handed to the factory of FirebaseMessagingRegistrar's first component.
 */
public final class ComponentFactory implements InstanceFactory {
    public final int kind;
    /**
     * Read only in kind 0, where it looks up the Executor that the heart-beat tasks run on.
     */
    public final ComponentKey container;

    public ComponentFactory(final ComponentKey container, final int kind) {
        this.kind = kind;
        this.container = container;
    }

    @Override
    public final Object create(final ComponentContainer componentContainer) {
        switch (kind) {
            default:
                // Builds a new registrar on each call and delegates to the factory of its first
                // component.
                return new FirebaseMessagingRegistrar().getComponents().get(0).getFactory().create(componentContainer);
            case 0:
                // Passes a provider of UserAgentSource rather than an instance, so the user agent
                // is read from it each time a heart beat is stored.
                return new HeartBeatController((Context)componentContainer.get(Context.class), ((AppInstance)componentContainer.get(AppInstance.class)).getPersistenceKey(), componentContainer.getSetOf(ComponentKey.of(CalendarItemStyle.class)), componentContainer.getProvider(UserAgentSource.class), (Executor)componentContainer.getByKey(this.container));
        }
    }
}
