/*
 * Holds one parsed notice from the server's list as plain fields; a parser sets them and the
 * notice dialogs read them. Only the order value arrives as text, and it is parsed when it is set.
 */
package app.cache.launch.state.notice;

/**
 * One notice of the server's list: its tag (the notice's key), body text, order value (the highest shows
 * first), number, frequency rule (1001 once ever, 1002 once a day, 1003 until shown max times), that
 * maximum, and button mode (1 exits the app, 2 shows the next notice).
 */
public class HookConfig {
    private String tag;
    private String body;
    private int order;
    private int number;
    /**
     * Holds the codes 1001 to 1003 described above; any other value is stored unchanged.
     */
    private int frequency;
    private int maxShows;
    private int buttonMode;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    /** The order value, given as the reply's text. */
    public void setOrder(String order) {
        // Integer.parseInt turns "07" into 7. It throws NumberFormatException on null, empty or
        // non-numeric text such as "1.5", and the previous order then stays in place.
        this.order = Integer.parseInt(order);
    }

    public int getOrder() {
        return order;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public int getMaxShows() {
        return maxShows;
    }

    public void setMaxShows(int maxShows) {
        this.maxShows = maxShows;
    }

    public int getButtonMode() {
        return buttonMode;
    }

    public void setButtonMode(int buttonMode) {
        this.buttonMode = buttonMode;
    }
}
