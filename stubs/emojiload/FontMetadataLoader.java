// Stand-in for the emoji loader's font-provider metadata loader: loads on its executor and hands over the provider's font.
package emojiload;

import java.util.concurrent.Executor;

public class FontMetadataLoader implements MetadataLoader {
    public final Object lock = new Object();
    public Executor executor;
    public final String authority;

    public FontMetadataLoader(String authority) {
        this.authority = authority;
    }

    @Override
    public void load(LoadCallback callback) {
        Executor run;
        synchronized (lock) {
            run = executor;
        }
        // Passes the authority string on, not font metadata fetched from the provider.
        run.execute(() -> callback.onLoaded(authority));
    }
}
