// Stand-in for CameraX's Quality.ConstantQuality (R8 name): m = all by size, g/f/e = FHD/HD/SD.
package g0;

import android.util.Size;
import java.util.Arrays;
import java.util.List;

public final class f_2 {

    public static final f_2 g = new f_2("FHD", 6, 2005, new Size(1920, 1080));
    public static final f_2 f = new f_2("HD", 5, 2004, new Size(1280, 720));
    public static final f_2 e = new f_2("SD", 4, 2002, new Size(720, 480));
    public static final List<f_2> m = Arrays.asList(new f_2("UHD", 8, 2006, new Size(3840, 2160)), g, f, e);

    private final String name;
    private final int regular;
    private final int highSpeed;
    /**
     * Each quality has one size here; CameraX keeps a list of typical sizes, with 640x480 as well
     * as 720x480 for SD.
     */
    public final Size size;

    private f_2(String name, int regular, int highSpeed, Size size) {
        this.name = name;
        this.regular = regular;
        this.highSpeed = highSpeed;
        this.size = size;
    }

    /** The CamcorderProfile quality value for the source: 2 high speed, else regular. */
    public int a(int source) {
        return source == 2 ? highSpeed : regular;
    }

    @Override
    public String toString() {
        return name;
    }
}
