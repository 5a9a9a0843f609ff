package app.channel;

import static app.channel.ParkingLocationFinderTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.*;
import android.os.Build;
import com.velbevan.memoseek.MainActivity;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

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
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void recognizeRepliesTheTextOfAnImage() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(900, 160, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setTextSize(64);
        canvas.drawText("PARKING LEVEL TWO", 30, 105, paint);
        String text = (String) await(call(activity, "memoseek/recognize", "recognize", png(bitmap)));
        assertTrue(text, text.contains("PARKING LEVEL TWO"));
        assertEquals("error:invalid_document_image", await(call(activity, "memoseek/recognize", "recognize", new byte[0])));
    }
}
