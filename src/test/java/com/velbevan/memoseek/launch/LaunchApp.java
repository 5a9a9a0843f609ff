package com.velbevan.memoseek.launch;

import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.velbevan.memoseek.MainActivity;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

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
    private final AtomicInteger waiting = new AtomicInteger();
    private final AtomicInteger micBuffers = new AtomicInteger();
    private BinaryMessenger dart;

    @Test
    public void run() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        dart = activity.getFlutterEngine().getDartExecutor();
        // What a user of the device would allow: notifications, exact alarms, location with a network fix.
        shadowOf(activity.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS", "android.permission.ACCESS_COARSE_LOCATION");
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        ShadowLocationManager locations = shadowOf((LocationManager) activity.getSystemService("location"));
        Location fix = new Location("network");
        fix.setLatitude(24.7136);
        fix.setLongitude(46.6753);
        fix.setAccuracy(35f);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        locations.setProviderEnabled("network", true);
        locations.setLastKnownLocation("network", fix);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));

        call("memoseek/identity", "identity", null);
        call("memoseek/settings", "openAppSettings", null);

        String alarms = "memoseek/phone-alarms";
        Map<String, Object> owner = Map.of("account", "user@example.com", "session", "s1");
        call(alarms, "activate", owner);
        call(alarms, "status", null);
        long at = System.currentTimeMillis() + 3_600_000L;
        Map<String, Object> replace = new HashMap<>(owner);
        replace.put("alarms", List.of(Map.of("key", "k1", "title", "Pills", "at", at, "subtitle", "Blue box"),
                Map.of("key", "k2", "title", "Fajr", "at", at + 60_000L, "sound", "AZAN", "prayer", "FAJR")));
        call(alarms, "replace", replace);
        call(alarms, "openSettings", null);

        String reminders = "memoseek/reminder-notifications";
        call(reminders, "notificationPresentationContext", null);
        call(reminders, "traceScheduledNotification", Map.of("notificationId", 7, "scheduledAt", 1000, "soundPolicy", "app", "resolvedSoundFilename", "memoseek_reminder.wav"));
        call(reminders, "resolveReminderChannel", null);

        // One location request is served at a time: a later call answers the waiting one with null.
        call("memoseek/parking", "location", Map.of("prayer", false));
        awaitReplies();
        call("memoseek/parking", "authorizedLocation", null);
        awaitReplies();
        BitMatrix qr = new QRCodeWriter().encode("P-17 level 2", BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage code = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 240; y++) for (int x = 0; x < 240; x++) code.setRGB(x, y, qr.get(x, y) ? 0 : -1);
        call("memoseek/parking", "qr", png(code));
        call("memoseek/parking", "cancel", null);

        BufferedImage text = new BufferedImage(900, 160, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = text.createGraphics();
        g.fillRect(0, 0, 900, 160);
        g.setColor(java.awt.Color.BLACK);
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 64));
        g.drawString("PARKING LEVEL TWO", 30, 105);
        call("memoseek/recognize", "recognize", png(text));

        BufferedImage page = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
        page.createGraphics().fillPolygon(new int[] {60, 340, 330, 70}, new int[] {40, 50, 250, 240}, 4);
        AtomicReference<Object> quad = call("memoseek/document-vision", "detect", png(page));
        awaitReplies();
        call("memoseek/document-vision", "render", Map.of("image", png(page), "quad", quad.get(), "rotationQuarterTurns", 1));
        awaitReplies();

        String audio = "memoseek/live-audio";
        dart.listen(audio + "/events", null, sink(event -> System.out.println(audio + " event " + event)));
        dart.listen(audio + "/mic", null, sink(buffer -> micBuffers.incrementAndGet()));
        call(audio, "start", null);
        call(audio, "openWindow", Map.of("windowId", "w1"));
        settle();
        call(audio, "closeWindow", null);
        System.out.println(audio + "/mic buffers while the window was open: " + micBuffers.get());
        call(audio, "enqueue", Map.of("pcm", new byte[3200], "tag", 7, "last", false));
        call(audio, "enqueue", Map.of("pcm", new byte[1600], "tag", 7, "last", true));
        settle();
        call(audio, "earcon", Map.of("pcm", new byte[320]));
        settle();
        call(audio, "playCue", null);
        settle();
        call(audio, "flush", null);
        call(audio, "stop", null);
        settle();
        dart.cancel(audio + "/events", null);
    }

    /** Sends one call; prints its reply when it comes and hands it back. */
    private AtomicReference<Object> call(String channel, String method, Object arguments) {
        AtomicReference<Object> reply = new AtomicReference<>();
        String name = channel + " " + method;
        waiting.incrementAndGet();
        dart.invokeMethod(channel, method, arguments, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                reply.set(result);
                print(name + " -> " + (result instanceof byte[] ? ((byte[]) result).length + " bytes" : result));
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                print(name + " -> error " + errorCode + (errorMessage == null ? "" : ": " + errorMessage));
            }

            @Override
            public void notImplemented() {
                print(name + " -> not implemented");
            }
        });
        return reply;
    }

    private void print(String line) {
        System.out.println(line);
        waiting.decrementAndGet();
    }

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

    private static byte[] png(BufferedImage image) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Lets the audio threads and the main looper run for a moment, for the events that follow a call. */
    private void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(25);
        }
        awaitReplies();
    }

    /** Replies from background tasks come back on the main looper: run it until every call is answered. */
    private void awaitReplies() throws InterruptedException {
        for (int i = 0; i < 400 && waiting.get() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }
}
