/*
 * Immutable description of the app for the analytics store, built through its Builder and passed
 * to OneTrack.init. Only the id and channel come from the caller; the plug-in id, mode and
 * international answers are fixed in code.
 */
package com.xiaomi.onetrack;

/**
 * What the app tells the analytics store about itself: its id and channel. Built once at the app's
 * start and handed to {@link OneTrack#init}.
 */
public class Configuration {
    private final String appId;
    private final String channel;

    /**
     * Copies the builder's fields, so later setter calls on the same builder do not change this
     * object; a field that was never set stays null.
     */
    private Configuration(Builder builder) {
        appId = builder.appId;
        channel = builder.channel;
    }

    public String getAppId() {
        return appId;
    }

    /** Ad events are counted under the app's id. */
    public String getAdEventAppId() {
        return appId;
    }

    /** The app runs as itself, not as a plug-in of another app. */
    public String getPluginId() {
        return null;
    }

    public String getChannel() {
        return channel;
    }

    public OneTrack.Mode getMode() {
        return OneTrack.Mode.APP;
    }

    /** A domestic build: the region comes from the device where it says so (see Event). */
    public boolean isInternational() {
        return false;
    }

    /**
     * Each setter returns the builder so calls chain; build may be called more than once and gives
     * a new object each time.
     */
    public static class Builder {
        private String appId;
        private String channel;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }
}
