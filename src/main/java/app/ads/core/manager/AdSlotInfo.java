package app.ads.core.manager;

/** A slot's details a loader is told of (TemplateAdLoader.updateSlot); the loaders read nothing of it. */
public interface AdSlotInfo {
}
