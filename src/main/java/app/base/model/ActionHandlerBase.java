/*
 * Declares abstract hooks that subclasses implement to handle an ActionHandler, one also taking a
 * HandlerListener.
 */
package app.base.model;

import app.core.base.api.ActionHandler;
import app.core.base.api.HandlerListener;

public abstract class ActionHandlerBase extends StubProvider {

    /**
     * Public registry field with no value set here; callers or subclasses assign it.
     */
    public ListenerRegistry mode;

    public abstract void dispatch(ActionHandler handler, HandlerListener listener);

    public abstract void process(ActionHandler handler);

    public abstract void denaryKey(String params, String def, String title, String message);

    public abstract void tertiaryKey();
}
