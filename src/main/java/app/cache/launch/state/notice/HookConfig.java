package app.cache.launch.state.notice;

/**
 * One notice of the server's list: its tag (the notice's key), body text, order value (the highest shows
 * first), number, frequency rule (1001 once ever, 1002 once a day, 1003 until shown max times), that
 * maximum, and button mode (1 exits the app, 2 shows the next notice).
 */
public class HookConfig {
    private String tag;
    private String className;
    private int methodName;
    private int hookId;
    private int priority;
    private int maxVersion;
    private int minVersion;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    /** The order value, given as the reply's text. */
    public void setMethodName(String methodName) {
        this.methodName = Integer.parseInt(methodName);
    }

    public int methodName() {
        return methodName;
    }

    public int getHookId() {
        return hookId;
    }

    public void setHookId(int hookId) {
        this.hookId = hookId;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getMaxVersion() {
        return maxVersion;
    }

    public void setMaxVersion(int maxVersion) {
        this.maxVersion = maxVersion;
    }

    public int getMinVersion() {
        return minVersion;
    }

    public void setMinVersion(int minVersion) {
        this.minVersion = minVersion;
    }
}
