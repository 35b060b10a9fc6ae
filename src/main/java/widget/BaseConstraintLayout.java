package widget;

import ui.ThemedView;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

public abstract class BaseConstraintLayout extends ConstraintLayout implements ThemedView {
    public static final int DEFAULT_FLAGS = 0;

    /**
     * Builds the layout in the given context with no attributes.
     */
    protected BaseConstraintLayout(Context context) {
        super(context, (AttributeSet) null);
    }
}
