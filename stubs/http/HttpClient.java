/*
 * Stand-in for the app's HTTP client under its other renamed name (http.HttpClient): the same client as
 * http.WebClient, which hands on to okhttp3.OkHttpClient.
 */
package http;

public class HttpClient extends WebClient {
}
