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

/**
 * Turns each record's json into a LinkedHashMap, so field order follows JSONObject.keys()
 * iteration.
 */
public final class DataStore$all$2$1 implements TSGetLocationsCallback {
    final CancellableContinuation $cont;

    public DataStore$all$2$1(CancellableContinuation cancellableContinuation) {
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
                // A json value that is not a JSONObject, including null, becomes null here and the
                // record is skipped.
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
                        // The key comes from this object's own keys(), so get finds it. A JSON
                        // null comes back as JSONObject.NULL, not as Java null.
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
            // An empty records list resumes with an empty list.
            this.$cont.resumeWith(maps);
        } catch (Throwable throwable) {
            // If conversion throws, the exception propagates to the adapter's caller, and this
            // path does not resume the continuation.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public void onFailure(Integer error) {
        // error may be null, giving a message such as "getLocations error: null".
        this.$cont.resumeWith(ResultKt.createFailure(new RuntimeException("getLocations error: " + error)));
    }

    // Rethrows checked exceptions such as JSONException without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
