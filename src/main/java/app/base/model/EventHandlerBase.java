/*
 * Abstract contract for three ActionHandler operations, one also taking a HandlerListener;
 * subclasses supply every body and inherit mode(int).
 */
package app.base.model;

import app.core.base.api.ActionHandler;
import app.core.base.api.HandlerListener;

public abstract class EventHandlerBase extends StubProvider {

    public abstract void process(ActionHandler handler, HandlerListener listener);

    public abstract void tertiaryKey(ActionHandler handler);

    public abstract void denaryKey(ActionHandler handler);
}
