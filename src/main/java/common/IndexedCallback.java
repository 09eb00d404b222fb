/*
 * Routes OkHttp's asynchronous outcome by kind, and only kind 27 acts on it. For kind 27, a
 * successful reply body is parsed into a JSONObject and passed to onDevicesReceived, while network
 * failure, an error status and a parse error all end in onDevicesFailed. Other kinds ignore both
 * outcomes.
 */
package common;

import app.widget.Api;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * OkHttp callback; the kind picks the reply's handler. Kind 27: the devices list, handed as JSON
 * to api.activity; a network failure, an HTTP error or a body that is not JSON fails it.
 */
public final class IndexedCallback implements Callback {
    private final int kind;
    private final Api api;

    public IndexedCallback(int kind, Api api) {
        this.kind = kind;
        this.api = api;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        if (kind == 27) api.activity.onDevicesFailed();
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (kind != 27) return;
        // Try-with-resources closes the response on every path, including the thrown ones, which
        // OkHttp needs in order to release the connection.
        try (Response r = response) {
            // An error status is turned into an IOException so it reaches the same catch, and the
            // same onDevicesFailed, as a body that fails to parse.
            if (!r.isSuccessful()) throw new IOException("HTTP " + r.code());
            api.activity.onDevicesReceived(new JSONObject(r.body().string()));
        } catch (IOException | JSONException e) {
            api.activity.onDevicesFailed();
        }
    }
}
