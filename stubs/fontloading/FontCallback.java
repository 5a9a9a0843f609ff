// Stand-in for emoji2's loader callback in FontRequestEmojiCompatConfig: forwards the result, then shuts the executor down.
package fontloading;

import android.graphics.Typeface;

import compat.EmojiCallback;

import java.util.concurrent.ThreadPoolExecutor;

public class FontCallback {
    private final EmojiCallback callback;
    private final ThreadPoolExecutor executor;

    public FontCallback(EmojiCallback callback, ThreadPoolExecutor executor) {
        this.callback = callback;
        this.executor = executor;
    }

    public void onLoaded(Typeface emojiFont) {
        try {
            callback.onLoaded(emojiFont);
        } finally {
            executor.shutdown();
        }
    }

    public void onFailed(Throwable throwable) {
        try {
            callback.onFailed(throwable);
        } finally {
            executor.shutdown();
        }
    }
}
