/*
 * Read-only view of an event described by its caller: name, app id, channel, user id and type, and
 * time.
 */
package com.xiaomi.onetrack.api;

/** An event described by its caller, with its own app id, channel, user and time. */
public interface TrackEvent {
    String getEventName();

    String getAppId();

    String getChannel();

    String getUserId();

    String getUserType();

    long getTime();
}
