/*
 * Shared base class whose mode(int) throws NullPointerException on every call, whatever pos is.
 */
package app.base.model;

public class StubProvider {

    public void mode(int pos) {
        throw null;
    }
}
