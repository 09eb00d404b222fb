// Stand-in for the location library's activity that asks the user for a permission or a setting.
package com.dorbefen.locationmanager.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class TSLocationManagerActivity extends Activity {
    /** Starts this activity with the intent, carrying action as its "action" extra. */
    public static void a(Intent intent, Context context, String action) {
        intent.setClass(context, TSLocationManagerActivity.class).putExtra("action", action)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
