package vision;

import static app.channel.ParkingLocationFinderTest.*;
import static org.junit.Assert.*;

import android.graphics.*;
import com.velbevan.memoseek.MainActivity;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VisionHolderTest {
    @Test
    public void detectFindsTheCornersAndRenderWarpsAndTurnsTheQuad() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] q = {60, 40, 340, 50, 330, 250, 70, 240};
        // A light quad with a dark mark near its top left, on a dark background.
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 400; x++) {
                boolean in = true;
                for (int k = 0; k < 8; k += 2) in &= (q[(k + 2) % 8] - q[k]) * (y - q[k + 1]) >= (q[(k + 3) % 8] - q[k + 1]) * (x - q[k]);
                bitmap.setPixel(x, y, !in ? 0xff202020 : x >= 80 && x < 130 && y >= 60 && y < 110 ? 0xff000000 : 0xfff0f0f0);
            }
        }
        byte[] image = png(bitmap);
        List<?> quad = (List<?>) await(call(activity, "memoseek/document-vision", "detect", image));
        for (int i = 0; i < 8; i++) assertEquals(q[i], (Double) quad.get(i) * (i % 2 == 0 ? 400 : 300), 3);
        byte[] jpeg = (byte[]) await(call(activity, "memoseek/document-vision", "render", Map.of("image", image, "quad", quad, "rotationQuarterTurns", 1)));
        Bitmap out = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // 280 x 200 upright, turned a quarter clockwise: the mark moves to the top right.
        assertEquals(200, out.getWidth(), 3);
        assertEquals(280, out.getHeight(), 3);
        assertTrue(Color.red(out.getPixel(156, 45)) < 100);
        assertTrue(Color.red(out.getPixel(44, 45)) > 200);
    }
}
