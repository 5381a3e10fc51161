/*
 * Logs each followed request through Logger. The InputStream variant wraps the body in an f, which
 * later reports the captured content through the three-argument String variant. The OutputStream
 * variant returns its stream unchanged.
 */
package com.safedk.android.analytics.brandsafety.creatives;

import com.safedk.android.internal.f;
import com.safedk.android.utils.Logger;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

public class CreativeInfoManager {

    public static InputStream a(String sdk, String url, InputStream is, Map<String, List<String>> headers) {
        Logger.d("following " + url + " " + headers);
        return new f(sdk, url, is);
    }

    public static OutputStream a(String sdk, String url, OutputStream os) {
        Logger.d("following " + url);
        return os;
    }

    public static void a(String sdk, String url, String content) {
        Logger.d("creative info: " + sdk + " " + url + " " + content);
    }
}
