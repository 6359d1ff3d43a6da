/*
 * Event description made through its Builder. The fields are package-private so that
 * DataCollectFactory can read them directly.
 */
package com.xiaomi.gamecenter.sdk.statistics;

/**
 * One analytics event: the page it happened on, the event's name and its id.
 */
public class OneTrackEventBean {
    final String curpageName;
    final String curpageEventName;
    final String curpageEventId;

    /**
     * Copies the builder's current values, so later changes to the builder do not affect a bean
     * already built.
     */
    private OneTrackEventBean(Builder builder) {
        this.curpageName = builder.curpageName;
        this.curpageEventName = builder.curpageEventName;
        this.curpageEventId = builder.curpageEventId;
    }

    /**
     * Each setter returns the builder for chaining; any field left unset stays null.
     */
    public static class Builder {
        private String curpageName;
        private String curpageEventName;
        private String curpageEventId;

        public Builder curpageName(String curpageName) {
            this.curpageName = curpageName;
            return this;
        }

        public Builder curpageEventName(String curpageEventName) {
            this.curpageEventName = curpageEventName;
            return this;
        }

        public Builder curpageEventId(String curpageEventId) {
            this.curpageEventId = curpageEventId;
            return this;
        }

        /**
         * build can be called more than once, and each call gives a new bean.
         */
        public OneTrackEventBean build() {
            return new OneTrackEventBean(this);
        }
    }
}
