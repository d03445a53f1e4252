// Stand-in for what delivers push on a real device: Google's FCM servers and Play services, which
// this host has not (the served FCM client finds no Play services and gets no token). It is not
// Google's service and talks to no server: it makes a token of its own and hands tokens and
// messages to the app's messaging service through the callbacks a delivery ends in, onNewToken
// and onMessageReceived. The host (a test, the start harness) creates the service, as the system
// would.
package com.dalvitix.pushsource;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.UUID;

public final class PushSource {
    private PushSource() {
    }

    /** Gives the app a new token, as a first registration or a refresh would; returns it. */
    public static String issueToken(FirebaseMessagingService service) {
        String token = "local-" + UUID.randomUUID();
        service.onNewToken(token);
        return token;
    }

    /** Delivers a data message addressed to the token. */
    public static void deliver(FirebaseMessagingService service, String token, Map<String, String> data) {
        // This calls onMessageReceived at once on the caller's thread, while FCM calls it on a
        // background thread.
        service.onMessageReceived(new RemoteMessage.Builder(token).setData(data).build());
    }
}
