/* Stand-in for Firebase Cloud Messaging, which needs a Firebase project and Play services: no message arrives. */
package com.google.firebase.messaging;

public class FirebaseMessaging {
    private static final FirebaseMessaging instance = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    /** Sets whether messaging starts by itself */
    public void setAutoInitEnabled(boolean enabled) {
    }
}
