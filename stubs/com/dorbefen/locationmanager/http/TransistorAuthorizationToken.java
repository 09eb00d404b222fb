// Stand-in for the location library's tracking-service tokens: created over HTTP, stored per host.
package com.dorbefen.locationmanager.http;

import android.content.Context;
import android.content.SharedPreferences;

import app.bridge.DispatchTask;

import com.dorbefen.locationmanager.adapter.BackgroundGeolocation;
import com.dorbefen.locationmanager.adapter.callback.TSCallback;

import java.net.URI;

import org.json.JSONException;
import org.json.JSONObject;

public class TransistorAuthorizationToken {
    public interface Callback {
        void onSuccess(TransistorAuthorizationToken token);

        void onFailure(String error);
    }

    public final String accessToken;
    public final String refreshToken;
    public final long expires;

    /** From the service's answer: access_token, refresh_token, expires. */
    TransistorAuthorizationToken(JSONObject json) throws JSONException {
        accessToken = json.getString("access_token");
        refreshToken = json.getString("refresh_token");
        expires = json.getLong("expires");
    }

    private static SharedPreferences store(Context context) {
        return context.getSharedPreferences("transistor_tokens", Context.MODE_PRIVATE);
    }

    /** A url's host; a plain host is taken as is. */
    static String host(String url) {
        return url.contains("://") ? URI.create(url).getHost() : url;
    }

    /** The token stored for the url's host, else one the service at url issues for orgname/username. */
    public static void findOrCreate(Context context, String orgname, String username, String url, Callback callback) {
        try {
            String host = host(url);
            String json = store(context).getString(host, null);
            boolean fresh = json == null;
            if (fresh) {
                JSONObject body = new JSONObject().put("org", orgname).put("username", username);
                json = BackgroundGeolocation.post(url + "/api/register", body.toString(), "application/json");
            }
            TransistorAuthorizationToken token = new TransistorAuthorizationToken(new JSONObject(json));
            if (fresh) store(context).edit().putString(host, json).apply();
            callback.onSuccess(token);
        } catch (Exception e) {
            callback.onFailure("findOrCreate: " + e.getMessage());
        }
    }

    public static boolean hasTokenForHost(Context context, String host) {
        return store(context).contains(host);
    }

    public static void destroyTokenForUrl(Context context, String url, TSCallback callback) {
        new DispatchTask(url, context, callback).run();
    }

    /** Removes the token stored for the url's (or host's) host. */
    public static void a(String url, Context context, TSCallback callback) {
        String host = host(url);
        if (!hasTokenForHost(context, host)) {
            callback.onFailure("No token for " + host);
            return;
        }
        store(context).edit().remove(host).apply();
        callback.onSuccess();
    }
}
