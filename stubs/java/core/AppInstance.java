package core;

import com.google.firebase.components.ComponentContainer;

/**
 * Stand-in for com.google.firebase.FirebaseApp as the copied Firebase factories use it: its
 * persistence key and its component container.
 */
public class AppInstance {
    public final String persistenceKey;
    public final ComponentContainer components;

    public AppInstance(String persistenceKey, ComponentContainer components) {
        this.persistenceKey = persistenceKey;
        this.components = components;
    }

    public String getPersistenceKey() {
        return persistenceKey;
    }
}
