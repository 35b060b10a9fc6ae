package constraint.helper;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintHelper;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Stand-in for androidx.constraintlayout.widget.ConstraintHelper under the name ViewReferenceHelper
 * extends: the real helper, with its two hooks (init, applyLayoutFeaturesInConstraintSet) handed
 * on under the names the file overrides.
 */
public abstract class HelperBase extends ConstraintHelper {
    public HelperBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void applyToLayout(ConstraintLayout container) {
    }

    public void loadAttributes(AttributeSet attrs) {
    }

    @Override
    protected void init(AttributeSet attrs) {
        super.init(attrs);
        loadAttributes(attrs);
    }

    @Override
    protected void applyLayoutFeaturesInConstraintSet(ConstraintLayout container) {
        applyToLayout(container);
    }
}
