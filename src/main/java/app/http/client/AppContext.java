package app.http.client;

/** Made with the HTTP facade (AdEventListener) and not used further. */
public class AppContext {
}
