/*
 * Robolectric tests of the identity, settings, text-recognition and document-vision channels,
 * reusing the call, await and png helpers from the parking test. Images are drawn with java.awt,
 * encoded as PNG, and sent as byte arrays; replies and error codes come back through the shared
 * Reply list. The vision test detects a quad and renders it warped and turned, then checks pixels
 * to confirm the orientation.
 */
package app.channel;

import static app.channel.ParkingLocationFinderTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.*;
import android.os.Build;
import com.velbevan.memoseek.MainActivity;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NativeChannelsTest {
    final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    @Test
    public void identityAndOpenAppSettings() throws Exception {
        // The region comes back as "US" and the OS version as the running release.
        assertEquals(Map.of("osVersion", Build.VERSION.RELEASE, "region", "US"), await(call(activity, "memoseek/identity", "identity", null)));
        assertEquals(true, await(call(activity, "memoseek/settings", "openAppSettings", null)));
        Intent i = shadowOf(activity).getNextStartedActivity();
        // The action and the data are joined with a space so a single comparison checks both.
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS package:com.velbevan.memoseek", i.getAction() + " " + i.getData());
    }

    @Test
    public void recognizeRepliesTheText() throws Exception {
        BufferedImage image = new BufferedImage(900, 160, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.fillRect(0, 0, 900, 160);
        g.setColor(java.awt.Color.BLACK);
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 64));
        g.drawString("PARKING LEVEL TWO", 30, 105);
        String channel = "memoseek/recognize", text = (String) await(call(activity, channel, "recognize", png(image)));
        assertTrue(text, text.contains("PARKING LEVEL TWO"));
        // An empty byte array is answered with the error code invalid_document_image.
        assertEquals("error:invalid_document_image", await(call(activity, channel, "recognize", new byte[0])));
    }

    @Test
    public void detectFindsCornersAndRenderWarpsAndTurns() throws Exception {
        // Expected corners in pixels, as x,y pairs clockwise from top left.
        int[] q = {60, 40, 340, 50, 330, 250, 70, 240};
        // A light quad with a dark mark near its top left, on a dark background.
        BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.fillPolygon(new int[] {60, 340, 330, 70}, new int[] {40, 50, 250, 240}, 4);
        g.setColor(java.awt.Color.BLACK);
        g.fillRect(80, 60, 50, 50);
        String channel = "memoseek/document-vision";
        List<?> quad = (List<?>) await(call(activity, channel, "detect", png(image)));
        // The quad comes back as fractions: even indexes are multiplied by the width of 400, odd
        // ones by the height of 300, within 3 pixels. For example 0.15 × 400 = 60.
        for (int i = 0; i < 8; i++) assertEquals(q[i], (Double) quad.get(i) * (i % 2 == 0 ? 400 : 300), 3);
        byte[] jpeg = (byte[]) await(call(activity, channel, "render", Map.of("image", png(image), "quad", quad, "rotationQuarterTurns", 1)));
        Bitmap out = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // 280 x 200, turned clockwise: the mark is at the top right.
        assertEquals(200, out.getWidth(), 3);
        assertEquals(280, out.getHeight(), 3);
        // The mark sits 20–70 pixels in from the quad's left and top. A clockwise turn maps an old
        // y to a new x of 200 − y, which gives 130–180, and an old x to a new y of 20–70, so (156,
        // 45) is dark.
        assertTrue(Color.red(out.getPixel(156, 45)) < 100);
        // (44, 45) maps back to about 156 pixels below the top edge, inside the light area.
        assertTrue(Color.red(out.getPixel(44, 45)) > 200);
    }
}
