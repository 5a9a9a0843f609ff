package com.velbevan.memoseek.launch;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.velbevan.memoseek.MainActivity;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

/** The Dart side of the example: sends each channel's calls on sample input and prints every reply and event. */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    private final AtomicInteger waiting = new AtomicInteger();

    @Test
    public void run() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BinaryMessenger dart = activity.getFlutterEngine().getDartExecutor();
        call(dart, "memoseek/identity", "identity", null);
        call(dart, "memoseek/settings", "openAppSettings", null);
        awaitReplies();
    }

    private void call(BinaryMessenger dart, String channel, String method, Object arguments) {
        String name = channel + " " + method;
        waiting.incrementAndGet();
        dart.invokeMethod(channel, method, arguments, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                print(name + " -> " + result);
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
    }

    private void print(String line) {
        System.out.println(line);
        waiting.decrementAndGet();
    }

    /** Replies from background tasks come back on the main looper: run it until every call is answered. */
    private void awaitReplies() throws InterruptedException {
        for (int i = 0; i < 200 && waiting.get() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }
}
