/*
 * Runs the app end to end. A device-cloud HTTP server is started on a free port with a sample
 * devices file, and the devicecloud.url property points Api at it. MainActivity is built, and the
 * Bluetooth example's phone setup and two channel calls are reused. A widget is then created, and
 * its configuration activity is built from the intent captured off MainActivity. The run waits for
 * the device list, prints each row, picks the first device, then prints the widget's texts and the
 * activity's result. The server is stopped in finally whatever fails.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.bridge.BluetoothPluginExample;

import com.sun.net.httpserver.HttpServer;

import devicecloud.DeviceCloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tw.com.ixrofen.ictrl_pro.MainActivity;
import tw.com.ixrofen.ictrl_pro.R;
import tw.com.ixrofen.ictrl_pro.WidgetConfigActivity;
import tw.com.ixrofen.ictrl_pro.WidgetProvider;

/** The start: the app in its host against the device-cloud stand-in with its sample data. */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void start() throws Exception {
        HttpServer server = DeviceCloudServer.start(0, "stubs/devicecloud/devices.json");
        // Must be set before any Api is built, since Api reads the property only in its
        // constructor.
        System.setProperty("devicecloud.url", "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            BluetoothPluginExample.phone(main);
            BluetoothPluginExample.send("getAdapterName");
            BluetoothPluginExample.send("getSystemDevices");
            AppWidgetManager manager = AppWidgetManager.getInstance(main);
            int widgetId = shadowOf(manager).createWidget(WidgetProvider.class, R.layout.widget);
            main.startActivity(new Intent(main, WidgetConfigActivity.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
            WidgetConfigActivity config = Robolectric.buildActivity(WidgetConfigActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
            // Polls up to 200 times, 50 ms apart (about 10 seconds), idling the main looper so
            // that posted work runs. The progress bar turns GONE once UiUpdateTask has shown
            // either the list or the failure.
            for (int i = 0; i < 200 && config.progressBar.getVisibility() != View.GONE; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            System.out.println("Devices for widget " + widgetId + ":");
            for (int i = 0; i < config.adapter.getCount(); i++) {
                View row = config.adapter.getView(i, null, config.listView);
                System.out.println("  " + text(row, android.R.id.text1) + "  |  " + text(row, android.R.id.text2));
            }
            // An empty list fails the run and reports the status text, which holds the load-failed
            // message after a failed load.
            if (config.adapter.getCount() == 0) throw new AssertionError("no devices: " + config.statusText.getText());
            System.out.println("Chosen: " + config.deviceNames.get(0));
            // Position 0 is the device whose name was printed just above.
            config.listView.performItemClick(null, 0, 0);
            View widget = shadowOf(manager).getViewFor(widgetId);
            System.out.print("Widget:");
            for (int id : new int[] {R.id.widgetName, R.id.widgetRoom, R.id.widgetTemperature, R.id.widgetHumidity, R.id.widgetOnline}) {
                System.out.print("  " + text(widget, id));
            }
            System.out.println("\nResult: " + (shadowOf(config).getResultCode() == Activity.RESULT_OK ? "RESULT_OK" : "RESULT_CANCELED")
                    + ", appWidgetId " + shadowOf(config).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        } finally {
            server.stop(0);
        }
    }
}
