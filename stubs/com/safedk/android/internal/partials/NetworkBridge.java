// Stand-in for the SafeDK runtime (network gate and request bookkeeping): the network is allowed while the
// SDK is enabled; requests are logged; invokeMethod makes the reflective call it names.
package com.safedk.android.internal.partials;

import android.webkit.WebView;

import com.safedk.android.internal.DexBridge;
import com.safedk.android.internal.f;
import com.safedk.android.utils.Logger;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

public class NetworkBridge {
    public static Map<HttpURLConnection, f> a = Collections.synchronizedMap(new WeakHashMap<>());
    public static Map<Integer, RequestInfo> b = new ConcurrentHashMap<>();

    public static class RequestInfo {
        private final String sdk;
        private final String url;

        public RequestInfo(String sdk, String url) {
            this.sdk = sdk;
            this.url = url;
        }

        public String a() {
            return sdk;
        }

        public String b() {
            return url;
        }
    }

    public static boolean isNetworkEnabled(String sdk) {
        return DexBridge.isSDKEnabled(sdk);
    }

    public static void monitorRequest(String sdk, long startMillis, String url) {
        Logger.d("SafeDKNetwork", sdk + " request " + url + " took " + (System.currentTimeMillis() - startMillis) + " ms");
    }

    public static void logWebviewLoadURLRequest(WebView webView, String url) {
        Logger.d("SafeDKNetwork", "WebView " + webView + " loads " + url);
    }

    public static void logWebviewLoadURLRequest(String sdk, WebView webView, String url) {
        Logger.d("SafeDKNetwork", sdk + " WebView " + webView + " loads " + url);
    }

    public static void logWebviewPageFinished(WebView webView, String url, String sdk) {
        Logger.d("SafeDKNetwork", sdk + " WebView " + webView + " finished " + url);
    }

    /** Calls className.method(args) on target; the target's own exception is rethrown as it is. */
    public static Object invokeMethod(String className, String method, Object target, Class[] argTypes, Object[] args)
            throws IOException {
        try {
            Method m = Class.forName(className, false, target.getClass().getClassLoader()).getMethod(method, argTypes);
            return m.invoke(target, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof IOException) throw (IOException) cause;
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            throw new IOException(cause);
        } catch (ReflectiveOperationException e) {
            throw new IOException(e);
        }
    }
}
