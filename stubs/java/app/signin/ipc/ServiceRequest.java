package app.signin.ipc;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/**
 * Stand-in for play-services' GetServiceRequest (its constructor is package-private): the safe
 * parcelable request GmsServiceProxy sends.
 */
public abstract class ServiceRequest extends AbstractSafeParcelable {
}
