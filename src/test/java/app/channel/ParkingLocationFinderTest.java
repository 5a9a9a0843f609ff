package app.channel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.location.*;
import android.os.*;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.velbevan.memoseek.MainActivity;
import io.flutter.plugin.common.MethodChannel;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class ParkingLocationFinderTest {
    static final String COARSE = "android.permission.ACCESS_COARSE_LOCATION";
    static final List<Object> NULL = Collections.singletonList(null);
    final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    final ShadowLocationManager lm = shadowOf((LocationManager) activity.getSystemService("location"));
    final ShadowLooper main = shadowOf(Looper.getMainLooper());

    public static class Reply implements MethodChannel.Result {
        public final List<Object> got = new ArrayList<>();
        public void success(Object r) { got.add(r); }
        public void error(String c, String m, Object d) { got.add("error:" + c); }
        public void notImplemented() { got.add("notImplemented"); }
    }

    public static Reply call(MainActivity activity, String channel, String method, Object args) {
        Reply r = new Reply();
        activity.getFlutterEngine().getDartExecutor().invokeMethod(channel, method, args, r);
        return r;
    }

    public static Object await(Reply r) throws InterruptedException {
        for (int i = 0; i < 1000 && r.got.isEmpty(); i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10); }
        return r.got.get(0);
    }

    public static byte[] png(Bitmap bitmap) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    Reply call(String method, Object args) { return call(activity, "memoseek/parking", method, args); }

    static Location fix(long age, Float accuracy) {
        Location l = new Location("network");
        l.setLatitude(24.7);
        l.setLongitude(46.6);
        if (accuracy != null) l.setAccuracy(accuracy);
        l.setTime(System.currentTimeMillis() - age);
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return l;
    }

    void grant(String p) { shadowOf(activity.getApplication()).grantPermissions(p); }

    @Test
    public void locationRepliesAFreshFixAndNullForAStaleOrUnmeasuredOne() throws Exception {
        grant(COARSE);
        lm.setProviderEnabled("network", true);
        lm.setLastKnownLocation("network", fix(0, 50f));
        Map<?, ?> map = (Map<?, ?>) await(call("location", null));
        assertEquals("[latitude, longitude, horizontalAccuracyMeters, accuracyClass, capturedAt]", map.keySet().toString());
        assertEquals(List.of(24.7, 46.6, 50.0, "APPROXIMATE"), new ArrayList<>(map.values()).subList(0, 4));
        grant("android.permission.ACCESS_FINE_LOCATION");
        assertEquals("PRECISE", ((Map<?, ?>) await(call("authorizedLocation", null))).get("accuracyClass"));
        lm.setLastKnownLocation("network", fix(60_000, 50f));
        assertNull(await(call("location", null)));
        lm.setLastKnownLocation("network", fix(0, null));
        assertNull(await(call("location", null)));
    }

    @Test
    public void onlyLocationPromptsAndOnlyOnce() throws Exception {
        lm.setProviderEnabled("network", true);
        lm.setLastKnownLocation("network", fix(0, 50f));
        assertNull(await(call("authorizedLocation", null)));
        assertNull(shadowOf(activity).getLastRequestedPermission());
        Reply asked = call("location", null);
        ShadowActivity.PermissionsRequest prompt = shadowOf(activity).getLastRequestedPermission();
        assertEquals(3917, prompt.requestCode);
        assertTrue(asked.got.isEmpty());
        grant(COARSE);
        activity.onRequestPermissionsResult(3917, new String[] {COARSE}, new int[] {0});
        assertTrue(await(asked) instanceof Map);
        shadowOf(activity.getApplication()).denyPermissions(COARSE);
        assertNull(await(call("location", null)));
        assertSame(prompt, shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void waitingCallIsAnsweredNullBySecondCallCancelAndTimeout() throws Exception {
        grant(COARSE);
        lm.setProviderEnabled("network", true);
        Reply first = call("location", null), second = call("location", null);
        assertEquals(NULL, first.got);
        Reply cancel = call("cancel", null);
        assertEquals(List.of(NULL, NULL), List.of(second.got, cancel.got));
        Reply timed = call("location", null);
        main.idleFor(Duration.ofMillis(1100));
        assertTrue(timed.got.isEmpty());
        main.idleFor(Duration.ofMillis(200));
        assertEquals(NULL, timed.got);
    }

    @Test
    public void prayerModeAllowsGpsAndWaitsTenSeconds() throws Exception {
        grant(COARSE);
        assertNull(await(call("location", null)));
        Reply prayer = call("location", Map.of("prayer", true));
        main.idleFor(Duration.ofSeconds(9));
        assertTrue(prayer.got.isEmpty());
        lm.simulateLocation("gps", fix(0, 8f));
        assertEquals("APPROXIMATE", ((Map<?, ?>) await(prayer)).get("accuracyClass"));
    }

    @Test
    public void qrRepliesTheDecodedTextAndError3ForUndecodableBytes() throws Exception {
        BitMatrix m = new QRCodeWriter().encode("P-17 level 2", BarcodeFormat.QR_CODE, 240, 240);
        Bitmap bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 240; y++) for (int x = 0; x < 240; x++) bitmap.setPixel(x, y, m.get(x, y) ? 0xff000000 : 0xffffffff);
        assertEquals(List.of("P-17 level 2"), await(call("qr", png(bitmap))));
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        byte[] noise = new byte[4096];
        new Random(7).nextBytes(noise);
        assertEquals("error:unreadable_image", await(call("qr", noise)));
    }
}
