package com.xiaomi.onetrack;

/**
 * What the app tells the analytics store about itself: its ids, channel and region. Built once at
 * the app's start and handed to {@link OneTrack#init}.
 */
public class Configuration {
    private final String appId;
    private final String adEventAppId;
    private final String pluginId;
    private final String channel;
    private final OneTrack.Mode mode;
    private final boolean international;

    private Configuration(Builder builder) {
        appId = builder.appId;
        adEventAppId = builder.adEventAppId;
        pluginId = builder.pluginId;
        channel = builder.channel;
        mode = builder.mode;
        international = builder.international;
    }

    public String getAppId() {
        return appId;
    }

    /** The id ad events are counted under; the app id when none was given. */
    public String getAdEventAppId() {
        return adEventAppId != null ? adEventAppId : appId;
    }

    public String getPluginId() {
        return pluginId;
    }

    public String getChannel() {
        return channel;
    }

    public OneTrack.Mode getMode() {
        return mode;
    }

    public boolean isInternational() {
        return international;
    }

    public static class Builder {
        private String appId;
        private String adEventAppId;
        private String pluginId;
        private String channel;
        private OneTrack.Mode mode = OneTrack.Mode.APP;
        private boolean international;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setAdEventAppId(String adEventAppId) {
            this.adEventAppId = adEventAppId;
            return this;
        }

        public Builder setPluginId(String pluginId) {
            this.pluginId = pluginId;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setMode(OneTrack.Mode mode) {
            this.mode = mode;
            return this;
        }

        public Builder setInternational(boolean international) {
            this.international = international;
            return this;
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }
}
