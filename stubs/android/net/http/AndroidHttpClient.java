package android.net.http;

/**
 * Stand-in: Android's old AndroidHttpClient, which no served package holds any more. The app only
 * declares fields of this type and never calls it.
 */
public final class AndroidHttpClient {
}
