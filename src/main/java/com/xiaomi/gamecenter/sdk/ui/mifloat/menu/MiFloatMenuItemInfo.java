/*
 * Immutable holder of one menu item's event id, fixed when the item is constructed.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.menu;

/**
 * An item of the floating menu; its event id names the item in click reports.
 */
public class MiFloatMenuItemInfo {
    private final String eventId;

    public MiFloatMenuItemInfo(String eventId) {
        // The id is stored as given, including null.
        this.eventId = eventId;
    }

    public String getEventId() {
        return eventId;
    }
}
