// Stand-in for emoji2's EmojiCompat.MetadataRepoLoaderCallback.
package compat;

import android.graphics.Typeface;

public abstract class EmojiCallback {
    /**
     * emoji2 passes a MetadataRepo here, not a Typeface.
     */
    public abstract void onLoaded(Typeface emojiFont);

    public abstract void onFailed(Throwable throwable);
}
