/*
 * Answers Flutter method-channel calls, one method per handler instance, chosen by the kind given
 * at construction. Kind 0 replies with the OS release and the country of the first locale. Kind 1
 * opens the system app-details settings screen. Any other kind checks image bytes and passes them,
 * with the pending result, to a DispatchTask on the activity's background executor. A call whose
 * method name does not match the instance's kind gets notImplemented.
 */
package app.channel;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import com.velbevan.memoseek.MainActivity;

import app.tasks.DispatchTask;

/**
 * Handles the `identity`, `openAppSettings` and `recognize` method calls,
 * selected by the [kind] tag.
 */
public final class NativeMethodHandler implements MethodChannel.MethodCallHandler {
    /**
     * Picks the single method this instance answers; every value other than 0 and 1 means
     * recognize.
     */
    public final int kind;
    public final MainActivity activity;

    public NativeMethodHandler(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onMethodCall(MethodCall call, MethodChannel.Result result) {
        switch (kind) {
            case 0: {
                // identity: OS version and region only.
                if (Intrinsics.areEqual(call.method, "identity")) {
                    result.success(MapsKt.mapOf(new Pair[]{
                            new Pair("osVersion", Build.VERSION.RELEASE),
                            new Pair("region", activity.getResources().getConfiguration().getLocales().get(0).getCountry())
                    }));
                } else {
                    result.notImplemented();
                }
                break;
            }

            case 1: {
                // openAppSettings: open the app's settings screen.
                if (Intrinsics.areEqual(call.method, "openAppSettings")) {
                    try {
                        // Starting the settings activity may throw, for example when nothing
                        // handles the intent; the catch reports this as settings_unavailable
                        // instead of letting the call fail.
                        activity.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + activity.getPackageName())));
                        result.success(Boolean.TRUE);
                    } catch (Exception e) {
                        result.error("settings_unavailable", null, null);
                    }
                } else {
                    result.notImplemented();
                }
                break;
            }

            default: {
                // recognize: hand non-empty image bytes up to 40 MiB to a background task.
                if (Intrinsics.areEqual(call.method, "recognize")) {
                    Object object = call.arguments;
                    byte[] bytes = object instanceof byte[] ? (byte[]) object : null;
                    // 41943040 is 40 × 1024 × 1024. A non-byte-array argument, an empty array or
                    // anything larger is answered with invalid_document_image.
                    if (bytes == null || bytes.length == 0 || bytes.length > 41943040) {
                        result.error("invalid_document_image", null, null);
                    } else {
                        // The result goes to the task unanswered, so this method sends no reply on
                        // this path.
                        activity.backgroundExecutor.execute(new DispatchTask(activity, bytes, result, 8));
                    }
                } else {
                    result.notImplemented();
                }
                break;
            }
        }
    }
}
