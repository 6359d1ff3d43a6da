/*
 * Holds an integer event type together with the variable arguments supplied alongside it.
 */
package app.launch;

public class EventData {
  public int type;
  public Object[] args;

  public EventData(int type, Object... args) {
    this.type = type;
    this.args = args;
  }

  public int getType() {
    return type;
  }

  public Object[] getArgs() {
    return args;
  }
}
