/*
 * Draws a random UUID once, when the object is built; every call on that instance returns that
 * same id.
 */
package com.xiaomi.onetrack.util;

import java.util.UUID;

/** One run of the app: events of the same run carry the same session id. */
public class Session {
    private final String sessionId = UUID.randomUUID().toString();

    public String getSessionId() {
        return sessionId;
    }
}
