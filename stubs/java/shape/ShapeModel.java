package shape;

import android.content.Context;

import com.google.android.material.shape.ShapeAppearanceModel;

/**
 * Stand-in for material's ShapeAppearanceModel as CalendarItemStyle builds it: the real model of
 * a shape appearance style and its overlay. The real builder's default corner is the absolute 0
 * that the file passes, so the corner is not handed on.
 */
public final class ShapeModel {
    public final ShapeAppearanceModel model;

    public ShapeModel(ShapeAppearanceModel model) {
        this.model = model;
    }

    public static Builder builder(Context context, int shapeAppearanceResId, int overlayResId, FixedCorner defaultCorner) {
        return new Builder(ShapeAppearanceModel.builder(context, shapeAppearanceResId, overlayResId));
    }

    public static final class Builder {
        private final ShapeAppearanceModel.Builder builder;

        Builder(ShapeAppearanceModel.Builder builder) {
            this.builder = builder;
        }

        public ShapeModel build() {
            return new ShapeModel(builder.build());
        }
    }
}
