package ui;

/**
 * Stand-in for the marker interface BaseConstraintLayout implements; it has no members.
 */
public interface ThemedView {
}
