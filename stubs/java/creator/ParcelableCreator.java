/*
 * Reads a safe-parcel field by field, letting kind decide what field ids 2 to 4 mean, then builds
 * a StatusListResult for 7, a SignInAccountResult for 9, or an AccountAccessorData for any other
 * kind. Unlike the library's separate creators, one class serves all three.
 */
package creator;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import app.signin.ipc.AccountAccessorData;
import app.signin.ipc.SignInAccountResult;
import app.signin.ipc.StatusListResult;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.internal.GetServiceRequest;
import com.google.android.gms.common.internal.MethodInvocation;

import connection.ConnectionStatus;

import static com.google.android.gms.common.internal.safeparcel.SafeParcelReader.*;

/**
 * Stand-in for the play-services CREATOR classes of the signin files, one per kind: 7
 * StatusListResult (TelemetryData), 9 SignInAccountResult, 10 AccountAccessorData; they read the
 * fields writeToParcel writes. writeRequest writes a GetServiceRequest.
 */
public final class ParcelableCreator implements Parcelable.Creator {
    public final int kind;

    public ParcelableCreator(int kind) {
        this.kind = kind;
    }

    public static void writeRequest(GetServiceRequest request, Parcel parcel, int flags) {
        request.writeToParcel(parcel, flags);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        int end = validateObjectHeader(parcel);
        int a = 0;
        int b = 0;
        boolean c = false;
        boolean d = false;
        Object o = null;
        Object p = null;
        while (parcel.dataPosition() < end) {
            int header = readHeader(parcel);
            int id = getFieldId(header);
            if (id == 1) {
                a = readInt(parcel, header);
            } else if (id == 2 && kind == 7) {
                o = createTypedList(parcel, header, MethodInvocation.CREATOR);
            } else if (id == 2 && kind == 9) {
                o = createParcelable(parcel, header, Account.CREATOR);
            } else if (id == 2) {
                o = readIBinder(parcel, header);
            } else if (id == 3 && kind == 9) {
                b = readInt(parcel, header);
            } else if (id == 3) {
                p = createParcelable(parcel, header, ConnectionStatus.CREATOR);
            } else if (id == 4 && kind == 9) {
                p = createParcelable(parcel, header, GoogleSignInAccount.CREATOR);
            } else if (id == 4) {
                c = readBoolean(parcel, header);
            } else if (id == 5) {
                d = readBoolean(parcel, header);
            } else {
                skipUnknownField(parcel, header);
            }
        }
        ensureAtEnd(parcel, end);
        switch (kind) {
            case 7:
                return new StatusListResult(a, (java.util.List) o);
            case 9:
                return new SignInAccountResult(a, (Account) o, b, (GoogleSignInAccount) p);
            default:
                return new AccountAccessorData(a, (android.os.IBinder) o, (ConnectionStatus) p, c, d);
        }
    }

    @Override
    public Object[] newArray(int size) {
        switch (kind) {
            case 7:
                return new StatusListResult[size];
            case 9:
                return new SignInAccountResult[size];
            default:
                return new AccountAccessorData[size];
        }
    }
}
