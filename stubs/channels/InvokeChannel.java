/*
 * Passes method calls in process between a plug-in and the engine's side, found by channel name.
 */
package channels;

import java.util.HashMap;
import java.util.Map;

import replies.ResultReply;

// Stand-in for the UI engine's method channel: in process, between a plug-in and the engine's side.
public class InvokeChannel {
    public interface Handler {
        void onMethodCall(String method, Object arguments, ResultReply reply);
    }

    /** The channels that have a handler, by name, as the engine's side finds them. */
    private static final Map<String, InvokeChannel> OPEN = new HashMap<>();

    public final String name;
    private Handler handler;
    /** The engine's side: gets the methods the plug-in invokes. */
    public Handler otherSide;

    public InvokeChannel(String name) {
        this.name = name;
    }

    /** The engine's side reaches a plug-in's channel by its name; null when nothing listens on it. */
    public static InvokeChannel named(String name) {
        return OPEN.get(name);
    }

    public void setMethodCallHandler(Handler handler) {
        this.handler = handler;
        if (handler != null) {
            OPEN.put(name, this);
        } else {
            OPEN.remove(name, this);
        }
    }

    /** The engine's side calls a method of the plug-in. */
    public void send(String method, Object arguments, ResultReply reply) {
        deliver(handler, method, arguments, reply);
    }

    public void invokeMethod(String method, Object arguments, ResultReply reply) {
        deliver(otherSide, method, arguments, reply);
    }

    /**
     * With no listener this answers "unavailable"; a method channel answers notImplemented.
     */
    private void deliver(Handler to, String method, Object arguments, ResultReply reply) {
        if (to != null) {
            to.onMethodCall(method, arguments, reply);
        } else if (reply != null) {
            reply.error("unavailable", "Nothing listens on " + name, null);
        }
    }
}
