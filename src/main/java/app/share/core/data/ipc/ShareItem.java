/*
 * A plain mutable record; nothing here sets or checks its fields, so ints start at 0 and strings
 * at null.
 */
package app.share.core.data.ipc;

/** A file download the in-app browser starts: its URL, the user's language and its state values. */
public class ShareItem {
    public int nonaryKey;
    public int onShow;
    public int initViews;
    public int status;
    public String language;
    public String url;
}
