// Stand-in for emoji2's FontRequestEmojiCompatConfig: holds its metadata loader.
package fontloading;

public class FontLoaderResult {
    public final FontLoader loader;

    public FontLoaderResult(FontLoader loader) {
        this.loader = loader;
    }
}
