// Stand-in for the messaging SDK: the one instance and its auto-init setting.
package com.google.firebase.messaging;

public class FirebaseMessaging {
    private static final FirebaseMessaging instance = new FirebaseMessaging();
    public final AutoInit e = new AutoInit();

    public static FirebaseMessaging c() {
        return instance;
    }

    public void i(Boolean enabled) {
        e.enabled = enabled;
    }

    public static final class AutoInit {
        volatile boolean enabled = true;

        public boolean g() {
            return enabled;
        }
    }
}
