/*
 * Hides the progress bar in every case, which is the signal callers waiting on the load watch for.
 * On success it refreshes the adapter and shows the empty text only when activity.devices is
 * empty. On failure it sets the load-failed message and leaves the list as it was.
 */
package app.widget;

import android.view.View;

import tw.com.ixrofen.ictrl_pro.R;
import tw.com.ixrofen.ictrl_pro.WidgetConfigActivity;

/** Shows the devices reply on the main thread: kind 0 the refreshed list, kind 1 the failure. */
public final class UiUpdateTask implements Runnable {
    private final WidgetConfigActivity activity;
    private final int kind;

    public UiUpdateTask(WidgetConfigActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        activity.progressBar.setVisibility(View.GONE);
        // Any kind other than 0 is handled as a failure.
        if (kind == 0) {
            activity.statusText.setVisibility(View.GONE);
            activity.adapter.notifyDataSetChanged();
            activity.emptyText.setVisibility(activity.devices.isEmpty() ? View.VISIBLE : View.GONE);
        } else {
            activity.statusText.setText(R.string.load_failed);
        }
    }
}
