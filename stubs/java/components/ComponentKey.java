package components;

/**
 * Stand-in for firebase-components' Qualified key (newer than the 17.0.0 on the class path): a
 * component type, compared by that type.
 */
public final class ComponentKey {
    public final Class<?> type;

    private ComponentKey(Class<?> type) {
        this.type = type;
    }

    public static ComponentKey of(Class<?> type) {
        return new ComponentKey(type);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ComponentKey && ((ComponentKey) o).type == type;
    }

    @Override
    public int hashCode() {
        return type.hashCode();
    }
}
