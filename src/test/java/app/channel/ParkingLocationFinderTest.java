/*
 * Robolectric tests of the parking channel, plus the shared helpers the other channel test
 * imports. Calls go through the activity's Flutter engine into a Reply that collects results.
 * `await` idles the main looper until a reply appears. Location fixes are planted in the
 * LocationManager shadow with a chosen age and accuracy, and the tests check freshness, accuracy
 * class, prompting, waiting, cancellation, timeout and QR decoding.
 */
package app.channel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.location.*;
import android.os.*;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.velbevan.memoseek.MainActivity;
import io.flutter.plugin.common.MethodChannel;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.*;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class ParkingLocationFinderTest {
    static final String COARSE = "android.permission.ACCESS_COARSE_LOCATION";
    /**
     * What a success(null) reply looks like: a Reply holding a single null.
     */
    static final List<?> NULL = Collections.singletonList(null);
    final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    final ShadowLocationManager lm = shadowOf((LocationManager) activity.getSystemService("location"));
    final ShadowLooper main = shadowOf(Looper.getMainLooper());

    /**
     * Collects every outcome as an element; an error becomes "error:" plus its code, so it can be
     * compared as a plain value.
     */
    public static class Reply extends ArrayList<Object> implements MethodChannel.Result {
        public void success(Object r) { add(r); }
        public void error(String c, String m, Object d) { add("error:" + c); }
        public void notImplemented() { add("notImplemented"); }
    }

    public static Reply call(MainActivity activity, String channel, String method, Object args) {
        Reply r = new Reply();
        activity.getFlutterEngine().getDartExecutor().invokeMethod(channel, method, args, r);
        return r;
    }

    /**
     * Polls up to 1000 times, about ten seconds; if nothing arrives, get(0) throws instead of
     * returning.
     */
    public static Object await(Reply r) throws InterruptedException {
        for (int i = 0; i < 1000 && r.isEmpty(); i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10); }
        return r.get(0);
    }

    public static byte[] png(BufferedImage image) throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    Reply call(String method, Object args) { return call(activity, "memoseek/parking", method, args); }

    /**
     * `age` moves the wall-clock time into the past while the elapsed-realtime stamp stays
     * current; a null accuracy leaves the fix without one.
     */
    static Location fix(long age, Float accuracy) {
        Location l = new Location("network");
        l.setLatitude(24.7);
        l.setLongitude(46.6);
        if (accuracy != null) l.setAccuracy(accuracy);
        l.setTime(System.currentTimeMillis() - age);
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return l;
    }

    void freshNetworkFix() {
        lm.setProviderEnabled("network", true);
        lm.setLastKnownLocation("network", fix(0, 50f));
    }

    void grant(String p) { shadowOf(activity.getApplication()).grantPermissions(p); }

    @Test
    public void locationRepliesFreshMeasuredFixesOnly() throws Exception {
        grant(COARSE);
        freshNetworkFix();
        String map = await(call("location", null)).toString();
        // Only the part before capturedAt is compared, since that timestamp changes on every run.
        assertEquals("{latitude=24.7, longitude=46.6, horizontalAccuracyMeters=50.0, accuracyClass=APPROXIMATE", map.split(", capturedAt=20")[0]);
        grant("android.permission.ACCESS_FINE_LOCATION");
        // With the fine permission granted, the accuracy class becomes PRECISE.
        assertTrue(await(call("authorizedLocation", null)).toString().contains("=PRECISE"));
        // A fix one minute old is answered with null, and so is a fix with no accuracy.
        lm.setLastKnownLocation("network", fix(60_000, 50f));
        assertNull(await(call("location", null)));
        lm.setLastKnownLocation("network", fix(0, null));
        assertNull(await(call("location", null)));
    }

    @Test
    public void onlyLocationPromptsAndOnlyOnce() throws Exception {
        freshNetworkFix();
        // authorizedLocation answers null without the permission and never opens a prompt.
        assertNull(await(call("authorizedLocation", null)));
        assertNull(shadowOf(activity).getLastRequestedPermission());
        Reply asked = call("location", null);
        var prompt = shadowOf(activity).getLastRequestedPermission();
        assertEquals(3917, prompt.requestCode);
        // The location call stays pending while its prompt, request code 3917, is open.
        assertTrue(asked.isEmpty());
        grant(COARSE);
        activity.onRequestPermissionsResult(3917, new String[] {COARSE}, new int[] {0});
        assertTrue(await(asked) instanceof Map);
        shadowOf(activity.getApplication()).denyPermissions(COARSE);
        assertNull(await(call("location", null)));
        // After a denial, the next call answers null without prompting again: the last request is
        // still the same object.
        assertSame(prompt, shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void waitingCallEndsByFixNextCallCancelOrTimeout() throws Exception {
        grant(COARSE);
        // With no provider enabled and no fix, the call answers null at once.
        assertNull(await(call("location", null)));
        Reply prayer = call("location", Map.of("prayer", true));
        // A call with prayer set is still waiting after nine seconds.
        main.idleFor(Duration.ofSeconds(9));
        assertTrue(prayer.isEmpty());
        lm.simulateLocation("gps", fix(0, 8f));
        // The gps fix ends the prayer wait; the class is still APPROXIMATE because only the coarse
        // permission is held.
        assertTrue(await(prayer).toString().contains("=APPROXIMATE"));
        lm.setProviderEnabled("network", true);
        Reply first = call("location", null), second = call("location", null), cancel = call("cancel", null);
        // A newer location call ends the waiting one with null, cancel ends that one, and cancel
        // itself answers null.
        assertEquals(List.of(NULL, NULL, NULL), List.of(first, second, cancel));
        Reply timed = call("location", null);
        // A plain call is still waiting after 1.1 s and has answered null by 1.3 s.
        main.idleFor(Duration.ofMillis(1100));
        assertTrue(timed.isEmpty());
        main.idleFor(Duration.ofMillis(200));
        assertEquals(NULL, timed);
    }

    @Test
    public void providerOffBelowApi30EndsOnlyItsOwnRequest() {
        grant(COARSE);
        lm.setProviderEnabled("network", true);
        Reply waiting = call("location", null);
        ParkingLocationFinder finder = activity.parkingFinder;
        // A listener carrying an older generation is ignored; only one carrying the current
        // generation ends the waiting call with null.
        new LocationUpdateListener(null, finder.generation - 1, finder).onProviderDisabled("network");
        assertTrue(waiting.isEmpty());
        new LocationUpdateListener(null, finder.generation, finder).onProviderDisabled("network");
        assertEquals(NULL, waiting);
    }

    @Test
    public void qrRepliesDecodedTextOrError3() throws Exception {
        BitMatrix m = new QRCodeWriter().encode("P-17 level 2", BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        // Black for set modules, white elsewhere, so the image decodes back to the encoded text.
        for (int y = 0; y < 240; y++) for (int x = 0; x < 240; x++) image.setRGB(x, y, m.get(x, y) ? 0 : -1);
        assertEquals(List.of("P-17 level 2"), await(call("qr", png(image))));
        // With invalid image data no longer allowed, bytes that are not an image are answered with
        // the unreadable_image error.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        assertEquals("error:unreadable_image", await(call("qr", "not an image".getBytes())));
    }
}
