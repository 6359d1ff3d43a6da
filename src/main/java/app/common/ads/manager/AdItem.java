package app.common.ads.manager;

/** An ad item a loader is told is ready (FeedAdLoader.onItemReady); the loaders read nothing of it. */
public interface AdItem {
}
