/*
 * Parcelable pairing an int code with a list of items. The code is written as field 1 and the list
 * as a typed list in field 2, inside a 20293 object header.
 */
package app.signin.ipc;

import android.os.Parcel;
import android.os.Parcelable;

import creator.ParcelableCreator;

import parcelio.ParcelWriter;

import safeparcel.BaseSafeParcelable;

import java.util.List;

public final class StatusListResult extends BaseSafeParcelable {
    public static final Parcelable.Creator<StatusListResult> CREATOR = new ParcelableCreator(7);
    public final int code;
    /**
     * Unlike code, items is not final, so it can be replaced after construction and before
     * writing.
     */
    public List items;

    public StatusListResult(int code, List items) {
        this.code = code;
        this.items = items;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = ParcelWriter.beginObjectHeader(parcel, 20293);
        ParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.code);
        ParcelWriter.writeTypedList(parcel, 2, this.items);
        ParcelWriter.finishObjectHeader(parcel, start);
    }
}
