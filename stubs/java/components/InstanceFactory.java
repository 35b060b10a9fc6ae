package components;

/**
 * Stand-in for com.google.firebase.components.ComponentFactory, taking the container under the
 * name ComponentFactory uses.
 */
public interface InstanceFactory {
    Object create(ComponentContainer container);
}
