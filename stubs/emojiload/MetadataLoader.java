// Stand-in for the emoji loader's metadata loader.
package emojiload;

public interface MetadataLoader {
    void load(LoadCallback callback);
}
