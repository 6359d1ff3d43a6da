/*
 * Abstract contract for three ActionHandler operations whose bodies subclasses supply; mode(int)
 * comes from StubProvider.
 */
package app.base.model;

import app.core.base.api.ActionHandler;

public abstract class RequestHandlerBase extends StubProvider {

    public abstract void process(ActionHandler handler);

    public abstract void tertiaryKey(ActionHandler handler);

    public abstract void denaryKey(ActionHandler handler);
}
