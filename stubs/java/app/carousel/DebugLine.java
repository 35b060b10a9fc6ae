package app.carousel;

/**
 * Stand-in for material's package-private KeylineState.Keyline, the item type of
 * CarouselDebugDecoration's (always empty) list.
 */
public final class DebugLine {
}
