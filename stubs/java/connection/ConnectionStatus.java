package connection;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;

/**
 * Stand-in for play-services' ConnectionResult(statusCode, resolution), which is final: it holds
 * the real ConnectionResult and is written, read and compared as that.
 */
public final class ConnectionStatus implements Parcelable {
    public static final Parcelable.Creator<ConnectionStatus> CREATOR = new Parcelable.Creator<ConnectionStatus>() {
        @Override
        public ConnectionStatus createFromParcel(Parcel parcel) {
            ConnectionResult result = ConnectionResult.CREATOR.createFromParcel(parcel);
            // Rebuilds the status from the error code and resolution alone, so any error message
            // the real ConnectionResult read from the parcel carries is dropped.
            return new ConnectionStatus(result.getErrorCode(), result.getResolution());
        }

        @Override
        public ConnectionStatus[] newArray(int size) {
            return new ConnectionStatus[size];
        }
    };

    public final ConnectionResult result;

    public ConnectionStatus(int statusCode, PendingIntent resolution) {
        this.result = new ConnectionResult(statusCode, resolution);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ConnectionStatus && result.equals(((ConnectionStatus) o).result);
    }

    @Override
    public int hashCode() {
        return result.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        result.writeToParcel(parcel, flags);
    }
}
