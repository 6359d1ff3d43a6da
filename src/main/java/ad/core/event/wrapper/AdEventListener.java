package ad.core.event.wrapper;

/** Listens to an ad wrapper bound and loaded through AdEvent.bindAdWrapperAndLoad; the callers call nothing on it. */
public interface AdEventListener {
}
