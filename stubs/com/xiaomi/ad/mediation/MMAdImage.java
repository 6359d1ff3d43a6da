/*
 * Stand-in for the mediation ad SDK's (com.xiaomi.ad.mediation) ad image: where its picture is.
 */
package com.xiaomi.ad.mediation;

public class MMAdImage {
    private final String url;

    public MMAdImage(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
