// Stand-in for emoji2's DefaultEmojiCompatConfig.create(Context): finds the system emoji font provider.
package compat;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.provider.FontRequest;

import fontloading.FontLoader;
import fontloading.FontLoaderResult;

public final class FontRequests {
    private FontRequests() {}

    /** Null when no system app provides the emoji font. */
    public static FontLoaderResult query(Context context) {
        Intent intent = new Intent("androidx.content.action.LOAD_EMOJI_FONT");
        for (ResolveInfo info : context.getPackageManager().queryIntentContentProviders(intent, 0)) {
            ProviderInfo provider = info.providerInfo;
            if (provider != null && provider.applicationInfo != null
                    && (provider.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                // No certificates from the provider package's signatures are given, unlike emoji2,
                // which builds the request with them.
                FontRequest request = new FontRequest(provider.authority, provider.packageName, "emojicompat-emoji-font");
                return new FontLoaderResult(new FontLoader(context, request));
            }
        }
        return null;
    }
}
