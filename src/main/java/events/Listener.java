/*
 * Callback interface that receives an Event through its single onEvent method.
 */
package events;

import messages.Event;

public interface Listener {
    void onEvent(Event event);
}
