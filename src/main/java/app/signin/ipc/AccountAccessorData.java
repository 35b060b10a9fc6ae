/*
 * Parcelable record of a version, an account-accessor binder, a connection status and two flags,
 * written with the tagged-field layout that SupportUtils reads back. Each field gets a numbered
 * header, and the whole object is framed by the 20293 object header. equals compares the status
 * first and then the accessor interfaces resolved from each binder. The version and both flags
 * play no part in equality, so records differing only there compare equal.
 */
package app.signin.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

import connection.ConnectionStatus;

import creator.ParcelableCreator;

import parcelio.ParcelWriter;

import safeparcel.BaseSafeParcelable;

public final class AccountAccessorData extends BaseSafeParcelable {
    public static final Parcelable.Creator<AccountAccessorData> CREATOR = new ParcelableCreator(10);
    public final int version;
    public final IBinder accountAccessorBinder;
    public final ConnectionStatus result;
    public final boolean fromServiceAccount;
    public final boolean saveDefault;

    public AccountAccessorData(int version, IBinder binder, ConnectionStatus status, boolean fromServiceAccount, boolean saveDefault) {
        this.version = version;
        this.accountAccessorBinder = binder;
        this.result = status;
        this.fromServiceAccount = fromServiceAccount;
        this.saveDefault = saveDefault;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AccountAccessorData)) {
            return false;
        }
        AccountAccessorData accountAccessorData = (AccountAccessorData) obj;
        // equals is invoked on this.result, so it is dereferenced here. Accessors are compared
        // only when the statuses already match.
        if (this.result.equals(accountAccessorData.result)) {
            // Both binders are compared as accessor interfaces, local or proxied.
            AccountAccessor otherAccessor = null;
            IBinder binder = this.accountAccessorBinder;
            AccountAccessor accessor;
            if (binder == null) {
                accessor = null;
            } else {
                int flag = StubSupport.flag;
                // queryLocalInterface returns the in-process implementation when there is one.
                // Otherwise the binder is wrapped in a new InterfaceProxy. When a binder is null
                // its accessor stays null, so two records with null binders hand two nulls to
                // areEqual.
                IInterface local = binder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
                accessor = local instanceof AccountAccessor ? (AccountAccessor) local
                        : new InterfaceProxy(binder, "com.google.android.gms.common.internal.IAccountAccessor", 1);
            }
            IBinder otherBinder = accountAccessorData.accountAccessorBinder;
            if (otherBinder != null) {
                int flag = StubSupport.flag;
                IInterface local = otherBinder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
                otherAccessor = local instanceof AccountAccessor ? (AccountAccessor) local
                        : new InterfaceProxy(otherBinder, "com.google.android.gms.common.internal.IAccountAccessor", 1);
            }
            if (ObjectUtils.areEqual(accessor, otherAccessor)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The start value from beginObjectHeader must be handed to finishObjectHeader at the end
        // to close the frame. readObjectHeader later accepts only a header whose low 16 bits equal
        // 20293.
        int start = ParcelWriter.beginObjectHeader(parcel, 20293);
        // Each int field is preceded by a header declaring 4 bytes, which is what readInt and
        // readBoolean demand through validateFixedSize.
        ParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.version);
        ParcelWriter.writeBinder(parcel, 2, this.accountAccessorBinder);
        ParcelWriter.writeParcelable(parcel, 3, this.result, flags);
        ParcelWriter.writeHeader(parcel, 4, 4);
        // Booleans travel as int 1 or 0, and readBoolean treats any non-zero value as true.
        parcel.writeInt(this.fromServiceAccount ? 1 : 0);
        ParcelWriter.writeHeader(parcel, 5, 4);
        parcel.writeInt(this.saveDefault ? 1 : 0);
        ParcelWriter.finishObjectHeader(parcel, start);
    }
}
