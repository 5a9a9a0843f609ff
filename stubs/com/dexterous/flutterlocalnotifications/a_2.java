// Stand-in for flutter_local_notifications' API-26 notification builder helpers.
package com.dexterous.flutterlocalnotifications;

import android.app.Notification;
import android.content.Context;

public final class a_2 {
    public static Notification.Builder c(Context context, String channelId) {
        return new Notification.Builder(context, channelId);
    }

    public static Notification.Builder b(Notification.Builder builder) {
        return builder;
    }
}
