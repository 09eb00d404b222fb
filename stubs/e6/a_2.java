package e6;

import android.content.Context;

// Stand-in for the UI engine's plug-in binding: what a plug-in is given when attached.
public class a_2 {
    public final Context context;

    public a_2(Context context) {
        this.context = context;
    }
}
