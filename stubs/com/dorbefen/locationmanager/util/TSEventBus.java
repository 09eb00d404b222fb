// Stands in for the location library's event bus: named events to their subscribers.
package com.dorbefen.locationmanager.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public final class TSEventBus {
    private static final TSEventBus INSTANCE = new TSEventBus();
    private final HashMap<String, List<Consumer<Object>>> subscribers = new HashMap<>();

    public static TSEventBus get() {
        return INSTANCE;
    }

    public synchronized void subscribe(String name, Consumer<Object> subscriber) {
        subscribers.computeIfAbsent(name, k -> new CopyOnWriteArrayList<>()).add(subscriber);
    }

    public void emit(String name, Object event) {
        List<Consumer<Object>> list;
        synchronized (this) {
            list = subscribers.getOrDefault(name, new ArrayList<>());
        }
        for (Consumer<Object> subscriber : list) {
            subscriber.accept(event);
        }
    }
}
