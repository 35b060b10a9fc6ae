// Stand-in for the name support/SupportUtils (library code the app never calls) gives play-services-basement's
// SafeParcelReader.ParseException: javac cannot import a nested class by its binary name, so this top-level
// class extends the real exception.
package safeparcel;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public class SafeParcelReader$ParseException extends SafeParcelReader.ParseException {
    public SafeParcelReader$ParseException(String message, Parcel parcel) {
        super(message, parcel);
    }
}
