package app.channel;

import static app.channel.ParkingLocationFinderTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import com.velbevan.memoseek.MainActivity;
import java.awt.*;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Map;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NativeMethodHandlerTest {
    final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    @Test
    public void identityAndOpenAppSettings() throws Exception {
        assertEquals(Map.of("osVersion", Build.VERSION.RELEASE, "region", "US"), await(call(activity, "memoseek/identity", "identity", null)));
        assertEquals(true, await(call(activity, "memoseek/settings", "openAppSettings", null)));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", started.getAction());
        assertEquals("package:com.velbevan.memoseek", started.getDataString());
    }

    @Test
    public void recognizeRepliesTheTextOfAnImage() throws Exception {
        BufferedImage image = new BufferedImage(900, 160, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.fillRect(0, 0, 900, 160);
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 64));
        g.drawString("PARKING LEVEL TWO", 30, 105);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        String text = (String) await(call(activity, "memoseek/recognize", "recognize", png.toByteArray()));
        assertTrue(text, text.contains("PARKING LEVEL TWO"));
        assertEquals("error:invalid_document_image", await(call(activity, "memoseek/recognize", "recognize", new byte[0])));
    }
}
