// Stand-in for Play services' safe-parcel writer helper.
package parcels;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelHelper {
    public static final ClassLoader flag = ParcelHelper.class.getClassLoader();

    // Writes 1 and the value, or 0 for null.
    public static void writeParcelable(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            value.writeToParcel(parcel, 0);
        }
    }
}
