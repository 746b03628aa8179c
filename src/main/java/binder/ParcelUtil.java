/*
 * Writes and reads a nullable Parcelable behind a 0/1 marker. The reader must be called at the
 * same point in the parcel as the writer, with a creator for the same type.
 */
package binder;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Writes and reads one Parcelable that may be null, the way AIDL does: an int 0 for null, or 1
 * followed by the object.
 */
public class ParcelUtil {

    public static void writeParcelable(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            value.writeToParcel(parcel, 0);
        }
    }

    public static <T extends Parcelable> T readParcelable(Parcel parcel, Parcelable.Creator<T> creator) {
        // A marker of 0 means nothing follows, so the creator is never called for null.
        if (parcel.readInt() == 0) {
            return null;
        }
        return creator.createFromParcel(parcel);
    }
}
