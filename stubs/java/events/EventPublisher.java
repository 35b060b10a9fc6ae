package events;

/**
 * Stand-in for com.google.firebase.events.Publisher under the name FactorySupplier looks up.
 */
public interface EventPublisher extends com.google.firebase.events.Publisher {
}
