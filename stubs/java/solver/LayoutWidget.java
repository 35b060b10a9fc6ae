package solver;

/**
 * Stand-in for androidx.constraintlayout.core.widgets.VirtualLayout, the widget type named in
 * ViewReferenceHelper's abstract applyConstraints; nothing calls it.
 */
public class LayoutWidget extends androidx.constraintlayout.core.widgets.VirtualLayout {
}
