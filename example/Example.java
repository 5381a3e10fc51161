/*
 * Sends an HTTP request to the URL in the first argument, posting the second argument as the body
 * when one is given. It then prints the status code and, for a 2xx status, copies the response
 * body to standard output byte by byte.
 */
import java.io.*;
import java.net.*;

import static com.safedk.android.internal.partials.SentryNetworkBridge.*;

public class Example {

    public static void main(String[] args) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(args[0]).openConnection();
        if (args.length > 1) {
            conn.setDoOutput(true);
            OutputStream os = urlConnectionGetOutputStream(conn);
            os.write(args[1].getBytes());
            os.close();
        }
        int code = httpUrlConnectionGetResponseCode(conn);
        System.out.println(code);
        // Only 2xx responses are read, so a 404 prints just the code.
        if (code >= 200 && code < 300) {
            InputStream is = urlConnectionGetInputStream(conn);
            for (int c; (c = is.read()) >= 0; ) {
                System.out.write(c);
            }
            System.out.println();
        }
        httpUrlConnectionDisconnect(conn);
    }
}
