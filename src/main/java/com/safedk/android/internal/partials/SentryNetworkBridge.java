package com.safedk.android.internal.partials;

import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.internal.f;
import com.safedk.android.utils.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

public class SentryNetworkBridge {

    public static InputStream urlConnectionGetInputStream(URLConnection safedkConn) throws IOException {
        Logger.d("SentryNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/SentryNetworkBridge;->urlConnectionGetInputStream(Ljava/net/URLConnection;)Ljava/io/InputStream;");
        String url = safedkConn.getURL().toString();
        Logger.d("SafeDKNetwork", "urlConnectionGetInputStream: " + url);
        // Headers are read before the body stream; either call connects first if the connection is
        // not yet open.
        Map<String, List<String>> headers = safedkConn.getHeaderFields();
        // On an error response HttpURLConnection throws IOException here, so nothing is reported
        // or stored.
        InputStream is = safedkConn.getInputStream();
        is = CreativeInfoManager.a("io.sentry", url, is, headers);

        // Remember the wrapped stream per connection so it can be released on disconnect.
        if (safedkConn instanceof HttpURLConnection) {
            // Only a returned f is stored; any other stream goes back to the caller with no entry.
            if (is instanceof f) {
                Logger.d("SafeDKNetwork", "following HttpURLConnection:" + safedkConn + " and stream: " + is);
                f safeDkStream = (f) is;
                NetworkBridge.a.put((HttpURLConnection)safedkConn, safeDkStream);
                safeDkStream.a((HttpURLConnection) safedkConn);
            }
        }
        return is;
    }

    public static OutputStream urlConnectionGetOutputStream(URLConnection safedkConn) throws IOException {
        Logger.d("SentryNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/SentryNetworkBridge;->urlConnectionGetOutputStream(Ljava/net/URLConnection;)Ljava/io/OutputStream;");

        OutputStream os = safedkConn.getOutputStream();
        String url = safedkConn.getURL().toString();
        Logger.d("SafeDKNetwork", "urlConnectionGetOutputStream url=" + url);

        // The caller writes into the stream CreativeInfoManager.a returns, not directly into the
        // connection's stream.
        return CreativeInfoManager.a("io.sentry", url, os);
    }

    public static int httpUrlConnectionGetResponseCode(HttpURLConnection safedkConn) throws IOException {
        Logger.d("SentryNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/SentryNetworkBridge;->httpUrlConnectionGetResponseCode(Ljava/net/HttpURLConnection;)I");
        int code = safedkConn.getResponseCode();
        // Only 2xx codes are reported: 204 is passed on, while 304 or 404 skip straight to
        // returning the code.
        if (code >= 200 && code < 300) {
            String url = safedkConn.getURL().toString();
            Logger.d("SafeDKNetwork", "httpUrlConnectionGetResponseCode url=" + url);

            // The stream returned by this call is not used; the caller gets only the code.
            CreativeInfoManager.a("io.sentry", url, safedkConn.getInputStream(), safedkConn.getHeaderFields());
        }
        return code;
    }

    public static void httpUrlConnectionDisconnect(HttpURLConnection safedkConn) {
        Logger.d("SentryNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/SentryNetworkBridge;->httpUrlConnectionDisconnect(Ljava/net/HttpURLConnection;)V");

        // Any Throwable from the lookup or cleanup is swallowed, so the real disconnect below
        // still runs.
        try {
            Logger.d("SafeDKNetwork", "httpUrlConnectionDisconnect");
            // Removing the entry means a second disconnect finds null and skips the cleanup call.
            f safeDkStream = NetworkBridge.a.remove(safedkConn);
            if (safeDkStream != null) {
                safeDkStream.a();
            }
        } catch (Throwable e) {}

        // Forward to original one
        safedkConn.disconnect();
    }
}
