/*
 * Copies every byte read through the wrapped stream into an in-memory buffer. On the first release
 * it reports that content to CreativeInfoManager with sdk and url. A connection attached through
 * a(HttpURLConnection) is also removed from NetworkBridge.a on release. close closes the
 * underlying stream first and then releases, and the released flag turns any later release into a
 * no-op.
 */
package com.safedk.android.internal;

import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.internal.partials.NetworkBridge;

import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class f extends FilterInputStream {

    private final String sdk, url;
    private final ByteArrayOutputStream content = new ByteArrayOutputStream();
    private HttpURLConnection conn;
    private boolean released;

    public f(String sdk, String url, InputStream in) {
        super(in);
        this.sdk = sdk;
        this.url = url;
    }

    public void a(HttpURLConnection conn) {
        this.conn = conn;
    }

    public int read() throws IOException {
        int b = super.read();
        if (b >= 0) {
            content.write(b);
        }
        return b;
    }

    public int read(byte[] b, int off, int len) throws IOException {
        int n = super.read(b, off, len);
        // n is -1 at end of stream and can be 0 when len is 0, so only positive counts are
        // buffered.
        if (n > 0) {
            content.write(b, off, n);
        }
        return n;
    }

    public synchronized void a() {
        if (!released) {
            released = true;
            if (conn != null) {
                NetworkBridge.a.remove(conn);
            }
            CreativeInfoManager.a(sdk, url, content.toString());
        }
    }

    public void close() throws IOException {
        super.close();
        a();
    }
}
