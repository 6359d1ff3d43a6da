/*
 * Plain holder that pairs a text label with a long timestamp, readable through public fields or
 * the getters and setters.
 */
package app.launch;

public class PageData {
    public long timestamp;

    public String label;

    public String getLabel() {
        return label;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
