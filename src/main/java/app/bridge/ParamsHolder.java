package app.bridge;

import java.util.HashMap;

/** A result a sign-in plug-in hands back: its code (0 for success), a message and its values. */
public class ParamsHolder {
    private final int code;
    private final String message;
    private final HashMap<String, String> params;

    public ParamsHolder(int code, String message, HashMap<String, String> params) {
        this.code = code;
        this.message = message;
        this.params = params;
    }

    /** Copies the result's values into the given map. */
    public void fillParams(HashMap<String, String> params) {
        params.putAll(this.params);
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

}
