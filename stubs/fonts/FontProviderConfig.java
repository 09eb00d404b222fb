// Stand-in for the emoji loader's font provider config: the loader reading that provider's font.
package fonts;

public class FontProviderConfig {
    public final emojiload.MetadataLoader loader;

    public FontProviderConfig(emojiload.MetadataLoader loader) {
        this.loader = loader;
    }
}
