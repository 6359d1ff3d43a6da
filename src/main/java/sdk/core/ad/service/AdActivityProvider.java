/*
 * A mutable order record. The id is fixed at construction; the status starts at -1 and the message
 * at null until they are set. setStatus stores any int as given, so callers must keep to the
 * documented codes themselves.
 */
package sdk.core.ad.service;

/** An order: its id, its payment status (0 paid, 1 failed, 2 cancelled; -1 until the payment ends) and a message. */
public class AdActivityProvider {
    private final String orderId;
    private int status = -1;
    private String message;

    public AdActivityProvider(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
