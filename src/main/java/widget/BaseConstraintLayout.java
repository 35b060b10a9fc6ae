package widget;

import ui.ThemedView;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

public abstract class BaseConstraintLayout extends ConstraintLayout implements ThemedView {
    public static final int DEFAULT_FLAGS = 0;

    /**
     * Builds the layout with a null context and no attributes.
     */
    protected BaseConstraintLayout() {
        super((Context) null, (AttributeSet) null);
    }
}
