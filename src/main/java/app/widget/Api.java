/*
 * Builds the one OkHttpClient that widget refreshes use for device-cloud requests. The property is
 * read once, here, so a later change does not affect a client already built. The interceptor swaps
 * only scheme, host and port, keeping each request's path, query, method and body.
 */
package app.widget;

import android.content.Context;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import tw.com.ixrofen.ictrl_pro.WidgetConfigActivity;

/**
 * The device-cloud client and the activity that gets its devices reply. The system property
 * "devicecloud.url" (e.g. http://127.0.0.1:8080) sends every request to that scheme, host and
 * port instead; unset, requests go to the address the caller names.
 */
public final class Api {
    public final OkHttpClient client;
    public WidgetConfigActivity activity;

    public Api(Context context) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        String target = System.getProperty("devicecloud.url");
        if (target != null) {
            // HttpUrl.get throws IllegalArgumentException for a malformed value, so a bad property
            // makes construction fail.
            HttpUrl to = HttpUrl.get(target);
            builder.addInterceptor(chain -> {
                Request request = chain.request();
                HttpUrl url = request.url().newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build();
                return chain.proceed(request.newBuilder().url(url).build());
            });
        }
        client = builder.build();
    }
}
