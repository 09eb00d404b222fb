// Stand-in for the emoji loader's load callback: passes the outcome on and shuts the executor down.
package emojiload;

import java.util.concurrent.ThreadPoolExecutor;

public class LoadCallback {
    public final com.bumptech.glide.d_2 callback;
    public final ThreadPoolExecutor executor;

    public LoadCallback(com.bumptech.glide.d_2 callback, ThreadPoolExecutor executor) {
        this.callback = callback;
        this.executor = executor;
    }

    public void onLoaded(Object font) {
        try {
            callback.m(font);
        } finally {
            executor.shutdown();
        }
    }
}
