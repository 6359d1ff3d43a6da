package app.launch;

/** A game event the ad SDK is told to listen for (AdManager.init registers one under its code). */
public interface GameEvent {
}
