// Stand-in for the TapTap SDK's event log: it keeps the events and the user id it is given.
package com.taptap.sdk.core;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps events and the user id in memory for reading back, and setUserId ignores its properties
 * argument.
 */
public class TapTapEvent {
    private static final List<String> eventNames = new ArrayList<>();
    private static final List<JSONObject> eventProperties = new ArrayList<>();
    private static String userId;

    public static synchronized void logEvent(String eventName, JSONObject properties) {
        eventNames.add(eventName);
        eventProperties.add(properties);
    }

    public static synchronized void setUserId(String id, JSONObject properties) {
        userId = id;
    }

    public static synchronized List<String> getEventNames() {
        return new ArrayList<>(eventNames);
    }

    public static synchronized List<JSONObject> getEventProperties() {
        return new ArrayList<>(eventProperties);
    }

    public static synchronized String getUserId() {
        return userId;
    }
}
