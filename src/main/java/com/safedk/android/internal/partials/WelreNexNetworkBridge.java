/*
 * Wraps connectivity, URL connection, WebView and OkHttp calls for the key "com.WelreNex" and runs
 * each only when NetworkBridge.isNetworkEnabled allows it. Calls that connect or move data take a
 * start time before the real call and pass it with the URL to NetworkBridge.monitorRequest after
 * the call returns, so the measured time includes the blocking work. Streams from getInputStream
 * and getOutputStream go through CreativeInfoManager.a, and the caller receives that method's
 * result. The shared map NetworkBridge.a ties an HttpURLConnection to its stream from
 * urlConnectionGetInputStream until httpUrlConnectionDisconnect removes the entry.
 */
package com.safedk.android.internal.partials;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;

import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.internal.f;
import com.safedk.android.utils.Logger;
import com.safedk.android.utils.ReflectionHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

public class WelreNexNetworkBridge {

    /**
     * Returning null when disabled matches what ConnectivityManager gives when no network is
     * active, so callers treat the device as offline.
     */
    public static NetworkInfo connectivityManagerGetActiveNetworkInfo(ConnectivityManager cnnMgr) {
        Logger.d("WelreNexNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/WelreNexNetworkBridge;->connectivityManagerGetActiveNetworkInfo(Landroid/net/ConnectivityManager;)Landroid/net/NetworkInfo;");
        if (NetworkBridge.isNetworkEnabled("com.WelreNex")) {
            return cnnMgr.getActiveNetworkInfo();
        } else {
            return null;
        }
    }

    /**
     * A disabled check yields null, the same value callers get for an unsupported network type.
     */
    public static NetworkInfo connectivityManagerGetNetworkInfo(ConnectivityManager cnnMgr, int networkType) {
        Logger.d("WelreNexNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/WelreNexNetworkBridge;->connectivityManagerGetNetworkInfo(Landroid/net/ConnectivityManager;I)Landroid/net/NetworkInfo;");
        if (NetworkBridge.isNetworkEnabled("com.WelreNex")) {
            return cnnMgr.getNetworkInfo(networkType);
        } else {
            return null;
        }
    }

    /**
     * When disabled, info is never dereferenced, so a null argument returns false instead of
     * throwing.
     */
    public static boolean networkInfoIsConnected(NetworkInfo info) {
        Logger.d("WelreNexNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/WelreNexNetworkBridge;->networkInfoIsConnected(Landroid/net/NetworkInfo;)Z");
        if (NetworkBridge.isNetworkEnabled("com.WelreNex")) {
            return info.isConnected();
        } else {
            return false;
        }
    }

    public static boolean networkInfoIsConnectedOrConnecting(NetworkInfo info) {
        Logger.d("WelreNexNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/WelreNexNetworkBridge;->networkInfoIsConnectedOrConnecting(Landroid/net/NetworkInfo;)Z");
        if (NetworkBridge.isNetworkEnabled("com.WelreNex")) {
            return info.isConnectedOrConnecting();
        } else {
            return false;
        }
    }

    /**
     * No timing is recorded here because opening a URLConnection does no network I/O. Timing is
     * recorded by the connect and stream methods below.
     */
    public static URLConnection urlOpenConnection(URL url) throws IOException {
        Logger.d("WelreNexNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/WelreNexNetworkBridge;->urlOpenConnection(Ljava/net/URL;)Ljava/net/URLConnection;");
        if (NetworkBridge.isNetworkEnabled("com.WelreNex")) {
            return url.openConnection();
        } else {
            throw new IOException("Network access denied.");
        }
    }

    /**
     * The start time is taken before openStream, so the recorded duration covers connecting and
     * opening the response. If openStream throws, nothing is recorded.
     */
    public static InputStream urlOpenStream(URL url) throws IOException {
        Logger.d("WelreNexNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/WelreNexNetworkBridge;->urlOpenStream(Ljava/net/URL;)Ljava/io/InputStream;");
        if (NetworkBridge.isNetworkEnabled("com.WelreNex")) {
            long startTime = System.currentTimeMillis();
            InputStream is = url.openStream();
            NetworkBridge.monitorRequest("com.WelreNex", startTime, url.toString());
            return is;
        } else {
            throw new IOException("Network access denied.");
        }
    }

    /**
     * monitorRequest runs only after connect returns. A failed connect passes its IOException on
     * with nothing recorded.
     */
    public static void urlConnectionConnect(URLConnection cnn) throws IOException {
        Logger.d("WelreNexNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/WelreNexNetworkBridge;->urlConnectionConnect(Ljava/net/URLConnection;)V");
        if (NetworkBridge.isNetworkEnabled("com.WelreNex")) {
            long startTime = System.currentTimeMillis();
            cnn.connect();
            NetworkBridge.monitorRequest("com.WelreNex", startTime, cnn.getURL().toString());
        } else {
            throw new IOException("Network access denied.");
        }
    }

    public static InputStream urlConnectionGetInputStream(URLConnection cnn) throws IOException {
        Logger.d("WelreNexNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/WelreNexNetworkBridge;->urlConnectionGetInputStream(Ljava/net/URLConnection;)Ljava/io/InputStream;");
        if (NetworkBridge.isNetworkEnabled("com.WelreNex")) {
            long startTime = System.currentTimeMillis();
            String urlString = cnn.getURL().toString();
            // The URL and header fields are read before the stream is requested, and they are
            // passed along with the stream to CreativeInfoManager.a.
            Map<String, List<String>> cnnHeaders = cnn.getHeaderFields();

            InputStream inputStream = CreativeInfoManager.a("com.WelreNex", urlString, cnn.getInputStream(), cnnHeaders);
            NetworkBridge.monitorRequest("com.WelreNex", startTime, urlString);

            // Only an HTTP connection whose returned stream is of type f gets an entry in
            // NetworkBridge.a; any other result is returned without one.
            // httpUrlConnectionDisconnect later removes this entry.
            if (cnn instanceof HttpURLConnection && inputStream instanceof f) {
                Logger.d("SafeDKNetwork", "following HttpURLConnection:" + cnn + " and stream: " + inputStream);
                f tracker = (f) inputStream;
                HttpURLConnection urlConnection = (HttpURLConnection) cnn;

                NetworkBridge.a.put(urlConnection, tracker);
                tracker.a(urlConnection);
            }

            return inputStream;
        } else {
            throw new IOException("Network access denied.");
        }
    }

    public static OutputStream urlConnectionGetOutputStream(URLConnection cnn) throws IOException {
        Logger.d("WelreNexNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/WelreNexNetworkBridge;->urlConnectionGetOutputStream(Ljava/net/URLConnection;)Ljava/io/OutputStream;");
        if (NetworkBridge.isNetworkEnabled("com.WelreNex")) {
            // The start time is taken before getOutputStream, so the recorded duration includes
            // obtaining the stream.
            long startTime = System.currentTimeMillis();
            boolean connected = (Boolean) ReflectionHelper.getFieldValue(cnn, "connected");
            OutputStream outputStream = cnn.getOutputStream();
            String urlString = cnn.getURL().toString();

            // The raw stream is replaced by CreativeInfoManager.a's result, and that replacement
            // is what the caller writes to.
            outputStream = CreativeInfoManager.a("com.WelreNex", urlString, outputStream);
            NetworkBridge.monitorRequest("com.WelreNex", startTime, urlString);

            return outputStream;
        } else {
            throw new IOException("Network access denied.");
        }

    }

    public static int httpUrlConnectionGetResponseCode(HttpURLConnection cnn) throws IOException {
        Logger.d("WelreNexNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/WelreNexNetworkBridge;->httpUrlConnectionGetResponseCode(Ljava/net/HttpURLConnection;)I");
        if (NetworkBridge.isNetworkEnabled("com.WelreNex")) {
            long startTime = System.currentTimeMillis();
            // If getResponseCode throws, both monitorRequest and reportResponse are skipped. On
            // success, both receive the same URL string.
            int responseCode = cnn.getResponseCode();
            String urlString = cnn.getURL().toString();
            NetworkBridge.monitorRequest("com.WelreNex", startTime, urlString);
            CreativeInfoManager.reportResponse("com.WelreNex", urlString);

            return responseCode;
        } else {
            throw new IOException("Network access denied.");
        }
    }

    public static String httpUrlConnectionGetResponseMessage(HttpURLConnection urlConnection) throws IOException {
        Logger.d("WelreNexNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/WelreNexNetworkBridge;->httpUrlConnectionGetResponseMessage(Ljava/net/HttpURLConnection;)Ljava/lang/String;");
        if (NetworkBridge.isNetworkEnabled("com.WelreNex")) {
            long startTime = System.currentTimeMillis();
            // The connected field is read by reflection before getResponseMessage runs. The
            // request is recorded only when that call made the first connection. Example: a
            // connection already opened by getResponseCode has connected true, so it is not
            // recorded a second time here.
            boolean connected = (boolean)ReflectionHelper.getFieldValue(urlConnection, "connected");
            String responseMessage = urlConnection.getResponseMessage();

            if (!connected) {
                String urlString = urlConnection.getURL().toString();
                NetworkBridge.monitorRequest("com.WelreNex", startTime, urlString);
            }

            return responseMessage;
        } else {
            throw new IOException("Network access denied.");
        }
    }

    /**
     * When network access is disabled this does nothing: the connection is not disconnected and
     * any NetworkBridge.a entry stays in the map.
     */
    public static void httpUrlConnectionDisconnect(HttpURLConnection urlConnection) {
        Logger.d("WelreNexNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/WelreNexNetworkBridge;->httpUrlConnectionDisconnect(Ljava/net/HttpURLConnection;)V");
        if (NetworkBridge.isNetworkEnabled("com.WelreNex")) {
            // Any Throwable from removing the entry or calling tracker.a is swallowed so that
            // urlConnection.disconnect below still runs.
            try {
                f tracker = NetworkBridge.a.remove(urlConnection);
                if (tracker != null) {
                    tracker.a();
                }
            } catch (Throwable th) {
            }
            urlConnection.disconnect();
        }
    }

    /**
     * Disabled access silently skips the load, unlike the URL methods, which throw. When enabled,
     * the request is logged through NetworkBridge before loadUrl starts it.
     */
    public static void webviewLoadUrl(WebView webview, String url) {
        Logger.d("WelreNexNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/WelreNexNetworkBridge;->webviewLoadUrl(Landroid/webkit/WebView;Ljava/lang/String;)V");
        if (NetworkBridge.isNetworkEnabled("com.WelreNex")) {
            Logger.d("SafeDKNetwork", "webviewLoadUrl. url: " + url);

            NetworkBridge.logWebviewLoadURLRequest(webview, url);
            webview.loadUrl(url);
        }
    }

    public static void webviewLoadDataWithBaseURL(WebView webview, String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        Logger.d("WelreNexNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/WelreNexNetworkBridge;->webviewLoadDataWithBaseURL(Landroid/webkit/WebView;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V");
        if (NetworkBridge.isNetworkEnabled("com.WelreNex")) {
            // The report is keyed by webview.toString() and is made before the load starts.
            // Disabled access skips both the report and the load.
            CreativeInfoManager.reportWebViewLoadData(baseUrl, data, webview.toString(), "com.WelreNex");
            webview.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        }
    }

    /**
     * This method has no network check, so page-finished events are forwarded even when network
     * access is disabled.
     */
    public static void webViewOnPageFinished(WebView view, String url){
        Logger.d("WelreNexNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/WelreNexNetworkBridge;->webViewOnPageFinished(Landroid/webkit/WebView;Ljava/lang/String;)V");
        NetworkBridge.logWebviewPageFinished(view, url, "com.WelreNex");
    }

    public static Object okhttpCallExecute(Object call) throws IOException {
        Logger.d("WelreNexNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/WelreNexNetworkBridge;->okhttpCallExecute(Ljava/lang/Object;)Ljava/lang/Object;");
        Object response = null;
        if (NetworkBridge.isNetworkEnabled("com.WelreNex")) {
            long startTime = System.currentTimeMillis();

            Object[] args = {};
            Class[] argTypes = {};

            // execute is looked up reflectively on com.squareup.okhttp.Call with empty argument
            // lists, so this class never references that type directly.
            response = NetworkBridge.invokeMethod("com.squareup.okhttp.Call", "execute", call, argTypes, args);
            // The key string is passed where other methods pass a URL, so these requests are
            // recorded without their address.
            NetworkBridge.monitorRequest("com.WelreNex", startTime, "com.WelreNex");
        } else {
            throw new IOException("Network access denied");
        }
        return response;
    }



}
