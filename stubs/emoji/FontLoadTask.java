// Stand-in for the emoji loader's font load task.
package emoji;

import android.content.Context;

public class FontLoadTask {
    public final Context context;

    public FontLoadTask(Context context) {
        this.context = context;
    }
}
