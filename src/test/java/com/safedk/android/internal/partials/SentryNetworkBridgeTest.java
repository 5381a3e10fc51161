/*
 * Exercises the statically imported network helpers against a local echo server and a file URL,
 * capturing System.out so assertions can count logged text. The HTTP test expects three things. A
 * 404 logs no "following" line. A successful body stream is registered in NetworkBridge.a under
 * its connection. The body content is logged exactly once, and only after the stream is closed.
 */
package com.safedk.android.internal.partials;

import com.sun.net.httpserver.HttpServer;
import org.junit.Test;

import java.io.*;
import java.net.*;

import static com.safedk.android.internal.partials.SentryNetworkBridge.*;
import static org.junit.Assert.*;

public class SentryNetworkBridgeTest {

    private static final ByteArrayOutputStream out = new ByteArrayOutputStream();

    static {
        // Redirecting output in a static initializer sends every Logger line into out, which count
        // scans.
        System.setOut(new PrintStream(out, true));
    }

    private static String read(InputStream is) throws IOException {
        String s = "";
        for (int c; (c = is.read()) >= 0; ) {
            s += (char) c;
        }
        return s;
    }

    private static int count(String s) {
        // s is used as a regular expression, and limit -1 keeps trailing empty pieces, so pieces
        // minus one equals the number of matches; for example, "axa" split on "a" gives three
        // pieces and a count of 2.
        return out.toString().split(s, -1).length - 1;
    }

    @Test
    public void httpExchange() throws IOException {
        // Port 0 lets the system pick a free port, which is read back through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", ex -> {
            // A length of 0 selects chunked transfer, so the echoed body's size need not be known
            // first.
            ex.sendResponseHeaders(200, 0);
            ex.getResponseBody().write(read(ex.getRequestBody()).getBytes());
            ex.close();
        });
        server.start();
        URL url = new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/");
        assertEquals(404, httpUrlConnectionGetResponseCode((HttpURLConnection) url.openConnection()));
        assertEquals(0, count("following http"));

        HttpURLConnection conn = (HttpURLConnection) new URL(url, "echo").openConnection();
        conn.setDoOutput(true);
        urlConnectionGetOutputStream(conn).write("hello sentry".getBytes());
        assertEquals(200, httpUrlConnectionGetResponseCode(conn));
        InputStream is = urlConnectionGetInputStream(conn);
        assertEquals("hello sentry", read(is));
        assertSame(is, NetworkBridge.a.get(conn));
        assertEquals(0, count("hello sentry"));
        httpUrlConnectionDisconnect(conn);
        is.close();
        assertTrue(NetworkBridge.a.isEmpty());
        assertEquals(1, count("hello sentry"));
        server.stop(0);
    }

    @Test
    public void fileStreamIsReleasedOnClose() throws IOException {
        InputStream is = urlConnectionGetInputStream(new URL("file:pom.xml").openConnection());
        assertEquals("<project>", new BufferedReader(new InputStreamReader(is)).readLine());
        is.close();
        assertEquals(1, count("pom.xml <project>"));
    }
}
