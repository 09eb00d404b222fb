package com.dorbefen.locationmanager.kotlin;

import kotlinx.coroutines.CancellableContinuation;

import com.dorbefen.locationmanager.adapter.callback.TSSyncCallback;
import com.dorbefen.locationmanager.data.LocationModel;

import kotlin.ResultKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

/**
 * Maps each synced record's json into a LinkedHashMap, so field order follows keys() iteration.
 */
public final class DataStore$sync$2$1 implements TSSyncCallback {
    final CancellableContinuation $cont;

    public DataStore$sync$2$1(CancellableContinuation cancellableContinuation) {
        this.$cont = cancellableContinuation;
    }

    @Override
    public void onSuccess(List<? extends LocationModel> records) {
        try {
            JSONObject jsonObject;
            Map map;
            Intrinsics.checkNotNullParameter(records, "records");
            ArrayList maps = new ArrayList();
            Iterator<? extends LocationModel> it = records.iterator();
            while (it.hasNext()) {
                // A json value that is absent or not a JSONObject leaves a null map, and that
                // record is left out of the result.
                Object json = it.next().json;
                if (json instanceof JSONObject) {
                    jsonObject = (JSONObject) json;
                } else {
                    jsonObject = null;
                }
                if (jsonObject != null) {
                    Map fields = new LinkedHashMap();
                    Iterator<String> keys = jsonObject.keys();
                    Intrinsics.checkNotNullExpressionValue(keys, "keys(...)");
                    while (keys.hasNext()) {
                        String key = keys.next();
                        Intrinsics.checkNotNull(key);
                        // Keys come from the same object, so get cannot miss. Stored JSON nulls
                        // arrive as JSONObject.NULL.
                        Object value = jsonObject.get(key);
                        Intrinsics.checkNotNullExpressionValue(value, "get(...)");
                        fields.put(key, value);
                    }
                    map = fields;
                } else {
                    map = null;
                }
                if (map != null) {
                    maps.add(map);
                }
            }
            // No records, or none with object json, resumes with an empty list.
            this.$cont.resumeWith(maps);
        } catch (Throwable throwable) {
            // A conversion error escapes to the adapter's caller, and this path leaves the
            // continuation unresumed.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public void onFailure(String error) {
        // A null message becomes "sync failed", so the coroutine always throws with text.
        if (error == null) {
            error = "sync failed";
        }
        this.$cont.resumeWith(ResultKt.createFailure(new RuntimeException(error)));
    }

    // Rethrows checked exceptions such as JSONException without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
