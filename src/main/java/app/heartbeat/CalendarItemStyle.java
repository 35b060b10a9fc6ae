/*
 * Bundles many small callbacks into one object, and the int kind chosen at construction picks the
 * behaviour of several of them. create(), get(), setExtractorSource and setRetrieverSource switch
 * on kind. The other methods ignore it: they build a view model, give default crash settings,
 * start Glide lifecycle listeners and look up resource identifiers. The static getViewBounds and
 * the instance method setIndicatorBounds compute tab indicator bounds. fromStyleResource reads a
 * calendar item style resource and passes its values to the six-argument constructor, which only
 * checks its rect.
 */
package app.heartbeat;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.media.MediaExtractor;
import android.media.MediaMetadataRetriever;
import android.os.ParcelFileDescriptor;
import android.view.View;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.animation.AnimationUtils;

import app.carousel.Size;
import app.pool.Callback;
import app.pool.Supplier;

import com.google.android.material.R;

import com.bumptech.glide.manager.Lifecycle;
import com.google.android.material.tabs.TabLayout;

import crash.CrashSettings;
import crash.SettingsParser;

import digest.DigestHolder;

import executors.ExecutorHandle;

import holders.IndexHolder;

import mapping.ResultMapper;

import modules.ModuleVersions;
import modules.SessionSettings;
import modules.VersionSource;

import resources.ListEntry;
import resources.ResourceHelper;

import shape.FixedCorner;
import shape.ShapeModel;

import shared.FeatureFlags;
import shared.PooledValue;

import support.Checks;

import tabs.TabItemView;

import com.google.android.material.internal.ViewUtils;

import values.SharedValues;

import video.MediaInitializer;

import viewmodel.PlainViewModel;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class CalendarItemStyle implements ResultMapper,
                                          VersionSource,
                                          Supplier,
                                          com.bumptech.glide.util.pool.FactoryPools.Factory,
                                          Lifecycle,
                                          MediaInitializer,
                                          SettingsParser,
                                          ViewModelProvider.Factory,
                                          Callback {
    /**
     * Set once in each constructor and final afterwards, so every switch on it takes the same
     * branch for the life of the instance.
     */
    public final int kind;

    /**
     * Fixes kind at 18, so create() builds digest holders, get() builds executor handles and the
     * media methods expect a ParcelFileDescriptor. Each inset of rect must be non-negative, or
     * Checks.checkNonNegative rejects it.
     */
    public CalendarItemStyle(final ColorStateList list, final ColorStateList list2, final ColorStateList list3, final int n, final ShapeModel shapeModel, final Rect rect) {
        this.kind = 18;
        Checks.checkNonNegative(rect.left);
        Checks.checkNonNegative(rect.top);
        Checks.checkNonNegative(rect.right);
        Checks.checkNonNegative(rect.bottom);
    }

    /**
     * A null view gives an empty RectF. When tabLayout.isTabIndicatorFullWidth() is false, a TabItemView's bounds are
     * centred on the tab and are at least 24dp wide.
     */
    public static RectF getViewBounds(final TabLayout tabLayout, final View view) {
        if (view == null) {
            return new RectF();
        }
        if (!tabLayout.isTabIndicatorFullWidth() && view instanceof TabItemView) {
            final TabItemView tabItemView = (TabItemView)view;
            int contentWidth = tabItemView.getContentWidth();
            final int contentHeight = tabItemView.getContentHeight();
            // The 24dp floor is converted with the tab's own context, so at density 2.0 it is 48px
            // and narrower content is widened to that.
            final int n = (int)ViewUtils.dpToPx(tabItemView.getContext(), 24);
            if (contentWidth < n) {
                contentWidth = n;
            }
            // Example: a tab from left 100 to right 300 has centre 200; content width 40 at
            // density 2 becomes 48, so the rect runs from 176 to 224.
            final int n2 = (tabItemView.getLeft() + tabItemView.getRight()) / 2;
            final int n3 = (tabItemView.getTop() + tabItemView.getBottom()) / 2;
            final int n4 = contentWidth / 2;
            // Integer halving: a content height of 21 gives 10 above and 10 below the centre, so
            // the rect is 20 high.
            final int n5 = n3 - contentHeight / 2;
            final int n6 = n3 + contentHeight / 2;
            return new RectF((float)(n2 - n4), (float)n5, (float)(n2 + n4), (float)n6);
        }
        // Full-width indicators and views that are not TabItemViews use the view's layout edges in
        // its parent's coordinates.
        return new RectF((float)view.getLeft(), (float)view.getTop(), (float)view.getRight(), (float)view.getBottom());
    }

    /**
     * Fixes kind at 26. The getClass() calls act as null checks and throw NullPointerException for
     * a null size.
     */
    public CalendarItemStyle(final Size size, final Size size2) {
        this.kind = 26;
        size.getClass();
        size2.getClass();
        if (!(0.0f <= 0.0f)) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Lets a caller pick a branch directly: 9 gives PooledValue in create(), 1 and 2 give special
     * results in get(), 19 selects asset descriptors in the media methods.
     */
    public CalendarItemStyle(final int kind) {
        this.kind = kind;
    }

    /**
     * A style id of 0 is rejected before any attributes are read. The Rect is built from attribute
     * indices 0, 2, 1 and 3, in that order, as its left, top, right and bottom. Colours come from
     * indices 4, 9 and 7, and the shape from the resource ids at 5 and 6.
     */
    public static CalendarItemStyle fromStyleResource(final Context context, final int n) {
        Checks.checkArgument("Cannot create a CalendarItemStyle with a styleResId of 0", n != 0);
        final TypedArray obtainStyledAttributes = context.obtainStyledAttributes(n, R.styleable.MaterialCalendarItem);
        final int dimensionPixelOffset = obtainStyledAttributes.getDimensionPixelOffset(2, 0);
        final int dimensionPixelOffset2 = obtainStyledAttributes.getDimensionPixelOffset(1, 0);
        final Rect rect = new Rect(obtainStyledAttributes.getDimensionPixelOffset(0, 0), dimensionPixelOffset, dimensionPixelOffset2, obtainStyledAttributes.getDimensionPixelOffset(3, 0));
        final ColorStateList e = ResourceHelper.getColorStateList(context, obtainStyledAttributes, 4);
        final ColorStateList e2 = ResourceHelper.getColorStateList(context, obtainStyledAttributes, 9);
        final ColorStateList e3 = ResourceHelper.getColorStateList(context, obtainStyledAttributes, 7);
        final int dimensionPixelSize = obtainStyledAttributes.getDimensionPixelSize(8, 0);
        final ShapeModel shapeModel = ShapeModel.builder(context, obtainStyledAttributes.getResourceId(5, 0), obtainStyledAttributes.getResourceId(6, 0), new FixedCorner(0)).build();
        // Every read from the TypedArray must come before this call, because a recycled array must
        // not be read again.
        obtainStyledAttributes.recycle();
        return new CalendarItemStyle(e, e2, e3, dimensionPixelSize, shapeModel, rect);
    }

    @Override
    public void accept(final Object o) {
    }

    @Override
    public CrashSettings parseConfig(final CalendarItemStyle calendarItemStyle, final JSONObject jsonObject) {
        return createDefaultConfig(calendarItemStyle);
    }

    @Override
    public Object create() {
        // Kind 9 gives a PooledValue. Every other kind, including 18 and 26, gets a new
        // DigestHolder around a fresh SHA-256 MessageDigest on each call. A missing algorithm is
        // rethrown unchecked, so callers handle no checked exception.
        switch (this.kind) {
            case 9:
                return new PooledValue();
            default:
                try {
                    return new DigestHolder(MessageDigest.getInstance("SHA-256"));
                }
                catch (NoSuchAlgorithmException ex) {
                    throw new RuntimeException(ex);
                }
        }
    }

    /**
     * A null or empty list gives null. Otherwise the first element must be a ListEntry, or the
     * cast throws ClassCastException.
     */
    public Object extractFirstResult(final Object o) {
        final List list = (List)o;
        if (list != null && list.size() > 0) {
            return ((ListEntry)list.get(0)).getValue();
        }
        return null;
    }

    @Override
    public Object get() {
        // Kind 1 returns the shared SharedValues.INSTANCE and kind 2 a new IndexHolder(0). Any
        // other kind starts a new single-thread executor on each call and wraps it in an
        // ExecutorHandle.
        switch (this.kind) {
            default: {
                return new ExecutorHandle(2, Executors.newSingleThreadExecutor());
            }
            case 2: {
                return new IndexHolder(0);
            }
            case 1: {
                return SharedValues.INSTANCE;
            }
        }
    }

    @Override
    public int getIdentifierOrDefault(final Context context, final String s, final boolean b) {
        return ModuleVersions.getIdentifierOrDefault(context, s, b);
    }

    @Override
    public int getResourceIdentifier(final Context context, final String s) {
        return ModuleVersions.getIdentifier(context, s);
    }

    @Override
    public ViewModel create(final Class clazz) {
        return new PlainViewModel();
    }

    @Override
    public void removeListener(final com.bumptech.glide.manager.LifecycleListener listener) {
    }

    @Override
    public void addListener(final com.bumptech.glide.manager.LifecycleListener listener) {
        // The listener is started at once, while removeListener does nothing.
        listener.onStart();
    }

    /**
     * Only the left and right edges move: each is interpolated from view's bounds toward view2's
     * bounds by fraction n, and the drawable keeps its current top and bottom. Example: lefts 100
     * and 300 at n 0.5 give 200. A null view counts as an empty RectF, so its edges are 0.
     */
    public void setIndicatorBounds(final TabLayout tabLayout, final View view, final View view2, final float n, final Drawable drawable) {
        final RectF viewBounds = getViewBounds(tabLayout, view);
        final RectF viewBounds2 = getViewBounds(tabLayout, view2);
        drawable.setBounds(AnimationUtils.lerp((int)viewBounds.left, (int)viewBounds2.left, n), drawable.getBounds().top, AnimationUtils.lerp((int)viewBounds.right, (int)viewBounds2.right, n), drawable.getBounds().bottom);
    }

    @Override
    public void setExtractorSource(final MediaExtractor mediaExtractor, final Object o) throws IOException {
        switch (this.kind) {
            default: {
                mediaExtractor.setDataSource(((ParcelFileDescriptor)o).getFileDescriptor());
                return;
            }
            case 19: {
                final AssetFileDescriptor assetFileDescriptor = (AssetFileDescriptor)o;
                mediaExtractor.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
                return;
            }
        }
    }

    @Override
    public void setRetrieverSource(final MediaMetadataRetriever mediaMetadataRetriever, final Object o) {
        switch (this.kind) {
            default: {
                mediaMetadataRetriever.setDataSource(((ParcelFileDescriptor)o).getFileDescriptor());
                return;
            }
            case 19: {
                final AssetFileDescriptor assetFileDescriptor = (AssetFileDescriptor)o;
                mediaMetadataRetriever.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
                return;
            }
        }
    }

    /**
     * Builds fixed values each time: SessionSettings(8), feature flags (true, false, false) and
     * the numbers 10.0, 1.2 and 60. The getClass() call throws NullPointerException for a null
     * argument.
     */
    public static CrashSettings createDefaultConfig(final CalendarItemStyle calendarItemStyle) {
        final SessionSettings sessionSettings = new SessionSettings(8);
        final FeatureFlags featureFlags = new FeatureFlags(true, false, false);
        calendarItemStyle.getClass();
        // expires one hour from now
        final long expiresAt = System.currentTimeMillis() + 3600000L;
        return new CrashSettings(expiresAt, sessionSettings, featureFlags, 10.0, 1.2, 60);
    }
}
