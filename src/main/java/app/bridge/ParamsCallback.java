package app.bridge;

public interface ParamsCallback {
    void onParams(ParamsHolder config);
}
