/*
 * Runs LaunchApp through a bare RobolectricTestRunner rather than a JUnit launcher. A RunNotifier
 * feeds a Result and a listener that prints each failure's stack trace, and the exit status is 0
 * only when the run succeeded.
 */
package com.velbevan.memoseek.launch;

import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.junit.runner.notification.RunListener;
import org.junit.runner.notification.RunNotifier;
import org.robolectric.RobolectricTestRunner;

/** Starts the app: MainActivity under Robolectric, with LaunchApp playing the Dart side. */
public final class AppLauncher {
    public static void main(String[] args) throws Exception {
        RunNotifier notifier = new RunNotifier();
        Result result = new Result();
        // The Result listener is attached before run, so wasSuccessful covers every test event.
        notifier.addListener(result.createListener());
        notifier.addListener(new RunListener() {
            @Override
            public void testFailure(Failure failure) {
                System.err.println("FAILED: " + failure.getTrace());
            }
        });
        new RobolectricTestRunner(LaunchApp.class).run(notifier);
        // Robolectric's main thread is not a daemon: end the run here.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
