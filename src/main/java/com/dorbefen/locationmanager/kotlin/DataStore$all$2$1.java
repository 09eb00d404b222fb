/*
 * Completes a suspended location query. On success it converts each stored record's JSON object
 * into an ordered map of its top-level fields and resumes with the list of those maps. On failure
 * it resumes with a RuntimeException carrying the adapter's error code.
 */
package com.dorbefen.locationmanager.kotlin;

import kotlinx.coroutines.CancellableContinuation;

import com.dorbefen.locationmanager.adapter.callback.TSGetLocationsCallback;
import com.dorbefen.locationmanager.data.LocationModel;

import kotlin.ResultKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public final class DataStore$all$2$1 implements TSGetLocationsCallback {
    final CancellableContinuation $cont;

    public DataStore$all$2$1(CancellableContinuation cancellableContinuation) {
        this.$cont = cancellableContinuation;
    }

    @Override // com.dorbefen.locationmanager.adapter.callback.TSGetLocationsCallback
    public void onSuccess(List<? extends LocationModel> list) {
        try {
            JSONObject jsonObject;
            Map map;
            Intrinsics.checkNotNullParameter(list, "records");
            CancellableContinuation cancellableContinuation = this.$cont;
            ArrayList maps = new ArrayList();
            Iterator<? extends LocationModel> it = list.iterator();
            while (it.hasNext()) {
                // A record whose json field is not a JSONObject, including null, is skipped
                // instead of failing the whole list. The result can therefore be shorter than the
                // input, and an empty input resumes with an empty list.
                Object obj = it.next().json;
                if (obj instanceof JSONObject) {
                    jsonObject = (JSONObject) obj;
                } else {
                    jsonObject = null;
                }
                if (jsonObject != null) {
                    // LinkedHashMap keeps the order in which JSONObject.keys yields the keys.
                    // Values are copied as they are, so nested objects stay JSONObject or
                    // JSONArray instances and a JSON null stays JSONObject.NULL.
                    Map fields = new LinkedHashMap();
                    Iterator<String> keys = jsonObject.keys();
                    Intrinsics.checkNotNullExpressionValue(keys, "keys(...)");
                    while (keys.hasNext()) {
                        String next = keys.next();
                        Intrinsics.checkNotNull(next);
                        Object obj2 = jsonObject.get(next);
                        Intrinsics.checkNotNullExpressionValue(obj2, "get(...)");
                        fields.put(next, obj2);
                    }
                    map = fields;
                } else {
                    map = null;
                }
                if (map != null) {
                    maps.add(map);
                }
            }
            cancellableContinuation.resumeWith(maps);
        } catch (Throwable throwable) {
            // Any throwable raised while building the list, such as a JSONException or a failed
            // null check, is rethrown to whoever invoked onSuccess, and the continuation is not
            // resumed on this path.
            throw sneakyThrow(throwable);
        }
    }

    @Override // com.dorbefen.locationmanager.adapter.callback.TSGetLocationsCallback
    public void onFailure(Integer num) {
        CancellableContinuation cancellableContinuation = this.$cont;
        // The code is an Integer that may be null; for example, a null code gives the message
        // "getLocations error: null".
        cancellableContinuation.resumeWith(ResultKt.createFailure(new RuntimeException("getLocations error: " + num)));
    }

    // Rethrows checked exceptions such as JSONException without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
