// Stand-in for CameraX's CompareSizesByArea (R8 name).
package S;

import android.util.Size;
import java.util.Comparator;

public final class f_2 implements Comparator<Size> {

    private final boolean reverse;

    public f_2(boolean reverse) {
        this.reverse = reverse;
    }

    @Override
    public int compare(Size a, Size b) {
        int order = Long.compare((long) a.getWidth() * a.getHeight(), (long) b.getWidth() * b.getHeight());
        return reverse ? -order : order;
    }
}
