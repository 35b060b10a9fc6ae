package shape;

/**
 * Stand-in for material's AbsoluteCornerSize: a corner of a fixed size in pixels.
 */
public final class FixedCorner {
    public final float size;

    public FixedCorner(float size) {
        this.size = size;
    }
}
