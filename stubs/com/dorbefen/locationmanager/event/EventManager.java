// Stand-in for the location library's event dispatcher: hands an event to its listener.
package com.dorbefen.locationmanager.event;

public class EventManager {
    /** A registered listener. */
    public interface c_2 {
        void a(Object event);
    }

    public void a(c_2 listener, Object event) {
        listener.a(event);
    }
}
