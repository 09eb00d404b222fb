/*
 * Completes a suspended sync. On success it turns each returned record's JSON object into an
 * ordered map of its top-level fields and resumes with that list. On failure it resumes with a
 * RuntimeException built from the adapter's message.
 */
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

public final class DataStore$sync$2$1 implements TSSyncCallback {
    final CancellableContinuation $cont;

    public DataStore$sync$2$1(CancellableContinuation cancellableContinuation) {
        this.$cont = cancellableContinuation;
    }

    @Override // com.dorbefen.locationmanager.adapter.callback.TSSyncCallback
    public void onSuccess(List<? extends LocationModel> list) {
        try {
            JSONObject jsonObject;
            Map map;
            Intrinsics.checkNotNullParameter(list, "records");
            CancellableContinuation cancellableContinuation = this.$cont;
            ArrayList maps = new ArrayList();
            Iterator<? extends LocationModel> it = list.iterator();
            while (it.hasNext()) {
                // A record whose json field is not a JSONObject, including null, is left out
                // instead of failing the sync result. The list can therefore be shorter than the
                // records returned, and no records gives an empty list.
                Object obj = it.next().json;
                if (obj instanceof JSONObject) {
                    jsonObject = (JSONObject) obj;
                } else {
                    jsonObject = null;
                }
                if (jsonObject != null) {
                    // LinkedHashMap keeps the order in which JSONObject.keys yields the keys.
                    // Values are copied as they are, so nested values stay JSONObject or JSONArray
                    // and a JSON null stays JSONObject.NULL.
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
            // A JSONException or a failed null check while building the list is rethrown to
            // whoever invoked onSuccess, and the continuation is not resumed on this path.
            throw sneakyThrow(throwable);
        }
    }

    @Override // com.dorbefen.locationmanager.adapter.callback.TSSyncCallback
    public void onFailure(String str) {
        CancellableContinuation cancellableContinuation = this.$cont;
        if (str == null) {
            // A null message is replaced, so the RuntimeException passed through createFailure
            // never has a null message and the awaiting sync throws it.
            str = "sync failed";
        }
        cancellableContinuation.resumeWith(ResultKt.createFailure(new RuntimeException(str)));
    }

    // Rethrows checked exceptions such as JSONException without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
