/*
 * A ConstraintHelper base whose XML visibility and elevation attributes decide whether it pushes
 * its own visibility and elevation onto the views it references. init records which of the two
 * attributes were given. onAttachedToWindow then copies the visibility and adds the elevation to
 * each referenced view. setElevation, setVisibility and applyLayoutFeaturesInConstraintSet all
 * hand off to applyLayoutFeatures on a ConstraintLayout parent. Subclasses supply measuring
 * through onMeasure.
 */
package constraint.helper;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import androidx.constraintlayout.core.widgets.VirtualLayout;
import androidx.constraintlayout.widget.ConstraintHelper;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.R;

/**
 * Abstract Helper class that adds Processing of referenced Views
 *
 */
public abstract class ViewReferenceHelper extends ConstraintHelper {
    /**
     * Both flags are false unless init finds the matching attribute, so a helper declared without
     * either attribute changes nothing when attached.
     */
    public boolean applyElevation;
    public boolean applyVisibility;

    public ViewReferenceHelper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public final void applyLayoutFeaturesInConstraintSet(ConstraintLayout container) {
        applyLayoutFeatures(container);
    }

    @Override
    public void init(AttributeSet attrs) {
        super.init(attrs);
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ConstraintLayout_Layout);
            // getIndexCount covers only the attributes actually given, so the presence of an
            // attribute sets a flag whatever its value. The TypedArray is recycled once the loop
            // ends.
            int N = a.getIndexCount();
            for (int i = 0; i < N; i++) {
                int attr = a.getIndex(i);
                if (attr == R.styleable.ConstraintLayout_Layout_android_visibility) {
                    applyVisibility = true;
                } else if (attr == R.styleable.ConstraintLayout_Layout_android_elevation) {
                    applyElevation = true;
                }
            }
            a.recycle();
        }
    }

    public abstract void onMeasure(VirtualLayout layout, int widthMeasureSpec, int heightMeasureSpec);


    /**
     * Acts only when one of the flags was set from attributes. Referenced ids with no view in the
     * parent (getViewById) are skipped.
     */
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (applyVisibility || applyElevation) {
            ViewParent par = getParent();
            if (par instanceof ConstraintLayout) {
                ConstraintLayout parent = (ConstraintLayout) par;

                int visibility = getVisibility();
                // The elevation is added on top of each view's existing translationZ. For example,
                // a helper elevation of 4 and a view translationZ of 2 give 6. A zero or negative
                // elevation leaves the views unchanged.
                float elevation = getElevation();
                for (int i = 0; i < mCount; i++) {
                    final int id = mIds[i];
                    View view = parent.getViewById(id);
                    if (view != null) {
                        if (applyVisibility) {
                            view.setVisibility(visibility);
                        }
                        if (applyElevation && elevation > 0) {
                            view.setTranslationZ(view.getTranslationZ() + elevation);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void setElevation(float elevation) {
        // super runs first so that applyLayoutFeatures sees the new elevation. Nothing is
        // propagated unless the parent is a ConstraintLayout.
        super.setElevation(elevation);
        ViewParent x = getParent();
        if (x != null && x instanceof ConstraintLayout) {
            applyLayoutFeatures((ConstraintLayout) x);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // As with setElevation, the new visibility is stored before the parent's layout features
        // are reapplied.
        super.setVisibility(visibility);
        ViewParent x = getParent();
        if (x != null && x instanceof ConstraintLayout) {
            applyLayoutFeatures((ConstraintLayout) x);
        }
    }

}
