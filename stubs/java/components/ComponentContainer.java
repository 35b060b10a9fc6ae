package components;

import java.util.Set;

/**
 * Stand-in for com.google.firebase.components.ComponentContainer as ComponentFactory uses it: the
 * real container, plus the two lookups by key (setOf and get by Qualified in newer versions).
 */
public interface ComponentContainer extends com.google.firebase.components.ComponentContainer {
    Set getSetOf(ComponentKey key);

    Object getByKey(ComponentKey key);
}
