/*
 * Parcelable result carrying a session id, an Account, an int of flags and a sign-in account. It
 * is written as four numbered fields inside a 20293 object header.
 */
package app.signin.ipc;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import creator.ParcelableCreator;

import parcelio.ParcelWriter;

import safeparcel.BaseSafeParcelable;

public final class SignInAccountResult extends BaseSafeParcelable {
    public static final Parcelable.Creator<SignInAccountResult> CREATOR = new ParcelableCreator(9);
    public final Account account;
    public final GoogleSignInAccount signInAccount;
    public final int sessionId;
    public final int flags;

    public SignInAccountResult(int sessionId, Account account, int flags, GoogleSignInAccount googleSignInAccount) {
        this.sessionId = sessionId;
        this.account = account;
        this.flags = flags;
        this.signInAccount = googleSignInAccount;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int parcelFlags) {
        // Field numbers 1 to 4 follow constructor order. The two ints get explicit 4-byte headers,
        // while the Account and sign-in account go through writeParcelable with the caller's
        // parcel flags, not the flags field.
        int start = ParcelWriter.beginObjectHeader(parcel, 20293);
        ParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.sessionId);
        ParcelWriter.writeParcelable(parcel, 2, this.account, parcelFlags);
        ParcelWriter.writeHeader(parcel, 3, 4);
        parcel.writeInt(this.flags);
        ParcelWriter.writeParcelable(parcel, 4, this.signInAccount, parcelFlags);
        ParcelWriter.finishObjectHeader(parcel, start);
    }
}
