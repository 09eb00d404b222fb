// Stand-in for support-library helpers: the emoji loader's metadata callback (instance members) and a work spec's id (static f).
package com.bumptech.glide;

public class d_2 {
    /** The loaded font, once loading succeeded. */
    public Object loaded;
    /** Why loading failed, once it failed. */
    public Throwable failure;

    public void m(Object font) {
        loaded = font;
    }

    public void l(Throwable throwable) {
        failure = throwable;
    }

    /** WorkManager's WorkSpecKt.generationalId: the id of a work spec. */
    public static data.WorkId f(androidx.work.impl.model.WorkSpec spec) {
        return new data.WorkId(spec.id);
    }
}
