/*
 * Stand-in for the renamed HTTP client's media type (http.MediaType, OkHttp 3's MediaType): hands on to
 * okhttp3.MediaType.
 */
package http;

public class MediaType {
    final okhttp3.MediaType type;

    MediaType(okhttp3.MediaType type) {
        this.type = type;
    }

    /** Null when the text is not a media type, as okhttp3's parse. */
    public static MediaType parse(String text) {
        okhttp3.MediaType type = okhttp3.MediaType.parse(text);
        return type == null ? null : new MediaType(type);
    }
}
