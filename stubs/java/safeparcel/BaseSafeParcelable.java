package safeparcel;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/**
 * Stand-in for play-services' AbstractSafeParcelable under the name the signin files extend.
 */
public abstract class BaseSafeParcelable extends AbstractSafeParcelable {
}
