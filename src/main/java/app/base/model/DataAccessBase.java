/*
 * Abstract contract whose subclasses implement six operations that each take an ActionHandler;
 * mode(int) is inherited from StubProvider.
 */
package app.base.model;

import app.core.base.api.ActionHandler;

public abstract class DataAccessBase extends StubProvider {

    public abstract void process(ActionHandler handler);

    public abstract void denaryKey(ActionHandler handler);

    public abstract void save(ActionHandler handler);

    public abstract void find(ActionHandler handler);

    public abstract void fetch(ActionHandler handler);

    public abstract void tertiaryKey(ActionHandler handler);
}
