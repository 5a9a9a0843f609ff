/*
 * The activity is built first and the fake device prepared: two runtime permissions, exact alarms
 * allowed, an enabled network provider with a fresh fix, and media that needs no real files. Every
 * request then goes through call, which awaits the reply through ParkingLocationFinderTest's
 * helpers and idles afterwards, so each call sees what the one before left behind. Order matters
 * where one reply feeds a later call, as detect's quad feeds render, and where listeners must be
 * in place before start.
 */
package com.velbevan.memoseek.launch;

import static app.channel.ParkingLocationFinderTest.await;
import static app.channel.ParkingLocationFinderTest.png;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import app.channel.ParkingLocationFinderTest;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.velbevan.memoseek.MainActivity;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The Dart side of the example: sends each channel's calls on sample input and prints every reply and event. */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    private MainActivity activity;

    @Test
    public void run() throws Exception {
        // setup takes the activity through create, start and resume; its Flutter engine is used
        // later for the audio streams.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // What a user of the device would allow: notifications, exact alarms, location with a network fix.
        shadowOf(activity.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS", "android.permission.ACCESS_COARSE_LOCATION");
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        ShadowLocationManager locations = shadowOf((LocationManager) activity.getSystemService("location"));
        Location fix = new Location("network");
        fix.setLatitude(24.7136);
        fix.setLongitude(46.6753);
        fix.setAccuracy(35f);
        // Both timestamps are taken now, on the wall clock and on the realtime clock, so the fix
        // has no age on either.
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        locations.setProviderEnabled("network", true);
        locations.setLastKnownLocation("network", fix);
        // Any media source gets a 100 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));

        call("memoseek/identity", "identity", null);
        call("memoseek/settings", "openAppSettings", null);

        String alarms = "memoseek/phone-alarms";
        Map<String, Object> owner = Map.of("account", "user@example.com", "session", "s1");
        call(alarms, "activate", owner);
        call(alarms, "status", null);
        // One hour ahead, now plus 3,600,000 ms. The second alarm is 60,000 ms, one minute, later.
        long at = System.currentTimeMillis() + 3_600_000L;
        // Map.of is immutable, so the owner fields are copied into a HashMap before alarms is
        // added.
        Map<String, Object> replace = new HashMap<>(owner);
        replace.put("alarms", List.of(Map.of("key", "k1", "title", "Pills", "at", at, "subtitle", "Blue box"),
                Map.of("key", "k2", "title", "Fajr", "at", at + 60_000L, "sound", "AZAN", "prayer", "FAJR")));
        call(alarms, "replace", replace);
        call(alarms, "openSettings", null);

        String reminders = "memoseek/reminder-notifications";
        call(reminders, "notificationPresentationContext", null);
        call(reminders, "traceScheduledNotification", Map.of("notificationId", 7, "scheduledAt", 1000, "soundPolicy", "app", "resolvedSoundFilename", "memoseek_reminder.wav"));
        call(reminders, "resolveReminderChannel", null);

        call("memoseek/parking", "location", Map.of("prayer", false));
        call("memoseek/parking", "authorizedLocation", null);
        BitMatrix qr = new QRCodeWriter().encode("P-17 level 2", BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage code = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        // Set modules become black, 0, and the rest white, -1, which is all RGB bits set.
        for (int y = 0; y < 240; y++) for (int x = 0; x < 240; x++) code.setRGB(x, y, qr.get(x, y) ? 0 : -1);
        call("memoseek/parking", "qr", png(code));
        call("memoseek/parking", "cancel", null);

        BufferedImage text = new BufferedImage(900, 160, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = text.createGraphics();
        // No color has been set yet and a BufferedImage's graphics start white, so this paints the
        // background and the text is then drawn black.
        g.fillRect(0, 0, 900, 160);
        g.setColor(java.awt.Color.BLACK);
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 64));
        g.drawString("PARKING LEVEL TWO", 30, 105);
        call("memoseek/recognize", "recognize", png(text));

        BufferedImage page = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
        // Draws a white, slightly skewed quadrilateral on the black page, with corners at (60,40),
        // (340,50), (330,250) and (70,240).
        page.createGraphics().fillPolygon(new int[] {60, 340, 330, 70}, new int[] {40, 50, 250, 240}, 4);
        Object quad = call("memoseek/document-vision", "detect", png(page));
        // render is given detect's own reply as the quad, plus one quarter turn.
        call("memoseek/document-vision", "render", Map.of("image", png(page), "quad", quad, "rotationQuarterTurns", 1));

        String audio = "memoseek/live-audio";
        // An AtomicInteger, since a lambda can only capture effectively final locals and a plain
        // int could not be incremented from the mic sink.
        AtomicInteger micBuffers = new AtomicInteger();
        BinaryMessenger dart = activity.getFlutterEngine().getDartExecutor();
        // Both streams are listened to before start, so events caused by the first call are not
        // missed; mic buffers are only counted.
        dart.listen(audio + "/events", null, sink(event -> System.out.println(audio + " event " + event)));
        dart.listen(audio + "/mic", null, sink(buffer -> micBuffers.incrementAndGet()));
        call(audio, "start", null);
        call(audio, "openWindow", Map.of("windowId", "w1"));
        call(audio, "closeWindow", null);
        // Read after closeWindow and its idle rounds, so the count covers the whole time the
        // window was open.
        System.out.println(audio + "/mic buffers while the window was open: " + micBuffers.get());
        // Two chunks, 3200 then 1600 zero bytes, share tag 7; only the second sets last.
        call(audio, "enqueue", Map.of("pcm", new byte[3200], "tag", 7, "last", false));
        call(audio, "enqueue", Map.of("pcm", new byte[1600], "tag", 7, "last", true));
        call(audio, "earcon", Map.of("pcm", new byte[320]));
        call(audio, "playCue", null);
        call(audio, "flush", null);
        call(audio, "stop", null);
        dart.cancel(audio + "/events", null);
    }

    /** Sends one call and prints its reply; then lets the app's threads and looper run for the events that follow. */
    private Object call(String channel, String method, Object arguments) throws InterruptedException {
        Object reply = await(ParkingLocationFinderTest.call(activity, channel, method, arguments));
        // Byte replies print as their length only.
        System.out.println(channel + " " + method + " -> " + (reply instanceof byte[] ? ((byte[]) reply).length + " bytes" : reply));
        // Ten rounds of 50 ms looper time and a 20 ms real sleep give 500 ms of virtual time and
        // about 200 ms of wall time. This lets background threads post results, which the next
        // idle round then runs.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        return reply;
    }

    /**
     * Adapts a Consumer to an EventSink: events pass through, an error becomes the text "error"
     * plus its code, and end of stream is ignored.
     */
    private static EventChannel.EventSink sink(java.util.function.Consumer<Object> events) {
        return new EventChannel.EventSink() {
            @Override
            public void success(Object event) {
                events.accept(event);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                events.accept("error " + errorCode);
            }

            @Override
            public void endOfStream() {
            }
        };
    }
}
