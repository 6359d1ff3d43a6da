package app.bridge;

import java.util.HashMap;

public class ParamsHolder {

    public void setParams(HashMap<String, String> params) {
        throw null;
    }

    public int getCount() {
        throw null;
    }

    public String tertiaryKey() {
        throw null;
    }

}
