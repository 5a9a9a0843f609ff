// Stand-in for emoji2's EmojiCompatInitializer.BackgroundDefaultLoader: the context the font provider is looked up from.
package fonts;

import android.content.Context;

public class FontHolder {
    public final Context provider;

    public FontHolder(Context provider) {
        this.provider = provider;
    }
}
