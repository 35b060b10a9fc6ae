package constraint.helper;

/**
 * Stand-in for the styleable ViewReferenceHelper reads: constraintlayout's ConstraintLayout_Layout.
 */
public final class Styleables {
    public static final int[] helperAttributes = androidx.constraintlayout.widget.R.styleable.ConstraintLayout_Layout;
}
