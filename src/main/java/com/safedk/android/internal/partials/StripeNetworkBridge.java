/*
 * Wraps the network and WebView calls of another instrumented library under a fixed network-name
 * string. The URLConnection wrappers match those of the other bridge: input streams returned as f
 * instances are recorded in NetworkBridge.a per HttpURLConnection and released on disconnect. The
 * WebView wrappers first log and report the URL or HTML data, then call SafeDKWebAppInterface.a,
 * and only then perform the real load. Because of that order, every reporting step runs before the
 * page starts loading.
 */
package com.safedk.android.internal.partials;

import android.webkit.WebView;

import com.safedk.android.analytics.brandsafety.creatives.AdNetworkConfiguration;
import com.safedk.android.analytics.brandsafety.creatives.AdNetworkDiscovery;
import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.internal.SafeDKWebAppInterface;
import com.safedk.android.internal.f;
import com.safedk.android.utils.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

public class StripeNetworkBridge {

  static public InputStream urlConnectionGetInputStream(URLConnection instance)
      throws IOException {
    Logger.d("StripeNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/StripeNetworkBridge;->urlConnectionGetInputStream(Ljava/net/URLConnection;)Ljava/io/InputStream;");

    // The URL and headers are captured before the stream is opened so all three can be passed on
    // together.
    String url = instance.getURL().toString();
    Logger.d("SafeDKNetwork", "urlConnectionGetInputStream : " + url);
    
    Map<String, List<String>> headerFields = instance.getHeaderFields();
    
    InputStream is = null;
    try {
        is = instance.getInputStream();
    } catch (Throwable ex) {
        // The exception is logged and rethrown unchanged, keeping the caller's failure behaviour
        // the same as the plain call.
        Logger.d("SafeDKNetwork", "Exception in urlConnectionGetInputStream : " + ex.getMessage());
        throw ex;
    }
    InputStream creativeStream = CreativeInfoManager.a("com.stripe"
        , url, is, headerFields);
    
    // Pairs are stored only for HttpURLConnection, since httpUrlConnectionDisconnect is the only
    // place that removes them again.
    if (instance instanceof HttpURLConnection &&
        creativeStream instanceof f) {
      Logger.d("SafeDKNetwork", "following HttpURLConnection:" + instance + " and stream: " + creativeStream);
      f tracker = (f) creativeStream;
      HttpURLConnection urlConnection = (HttpURLConnection) instance;
      NetworkBridge.a.put(urlConnection, tracker);
      tracker.a(urlConnection);
    }
    return creativeStream;
  }

  static public OutputStream urlConnectionGetOutputStream(URLConnection urlConnection)
  throws IOException {
  Logger.d("StripeNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/StripeNetworkBridge;->urlConnectionGetOutputStream(Ljava/net/URLConnection;)Ljava/io/OutputStream;");
  
  // If getOutputStream throws, the exception propagates before any logging or hand-off.
  OutputStream os = urlConnection.getOutputStream();
  String url = urlConnection.getURL().toString();
  Logger.d("SafeDKNetwork", "urlConnectionGetOutputStream url=" + url);
  
  return CreativeInfoManager.a("com.stripe"
      , url, os);
}

  static public int httpUrlConnectionGetResponseCode(HttpURLConnection instance)
  throws IOException {
  Logger.d("StripeNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/StripeNetworkBridge;->httpUrlConnectionGetResponseCode(Ljava/net/HttpURLConnection;)I");

  int responseCode = instance.getResponseCode();
  
  // The range is 200 to 299 inclusive: 200 triggers the hand-off, 301 or 404 skip it, and the code
  // is returned in all cases.
  if (responseCode >= 200 && responseCode < 300) {
    String url = instance.getURL().toString();

    Logger.d("SafeDKNetwork", "httpUrlConnectionGetResponseCode url=" + url);
        CreativeInfoManager.a("com.stripe"
        , url
        , instance.getInputStream()
        , instance.getHeaderFields());
  }
  return responseCode;
}

  static public void httpUrlConnectionDisconnect(HttpURLConnection instance) {
    Logger.d("StripeNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/StripeNetworkBridge;->httpUrlConnectionDisconnect(Ljava/net/HttpURLConnection;)V");

    // Failures in looking up or releasing the recorded stream are swallowed, so
    // instance.disconnect always runs; remove leaves no entry for a repeat call.
    try {
        Logger.d("SafeDKNetwork", "httpUrlConnectionDisconnect");
        f tracker = NetworkBridge.a.remove(instance);
        if (tracker != null) {
            tracker.a();
        }
    } catch(Throwable ex) {
        // ignore
    }
    instance.disconnect();
  }

  static public void webviewLoadUrl(WebView webview, String url) {
    Logger.d("StripeNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/StripeNetworkBridge;->webviewLoadUrl(Landroid/webkit/WebView;Ljava/lang/String;)V");
      // webview.toString() is called here, so a null WebView throws before any reporting or
      // loading happens.
      Logger.d("SafeDKNetwork", "webviewLoadUrl. url: " + url + ", WebView address : " + webview.toString());
      NetworkBridge.logWebviewLoadURLRequest("com.stripe", webview, url);
      
      AdNetworkDiscovery netDiscovery = CreativeInfoManager.f("com.stripe");
          // With no discovery object for this network, the extra report is skipped but the
          // app-interface call and the real load still happen.
          if(netDiscovery != null){
              AdNetworkConfiguration config = netDiscovery.d();
              // The URL is reported as a loaded resource only when the network's configuration
              // enables this flag.
              if (config.b(AdNetworkConfiguration.USE_WEBVIEW_LOADURL_AS_RESOURCE_LOADED_INDICATION)){
                  CreativeInfoManager.a(url, "com.stripe", webview, "com.stripe");
              }
          }
      SafeDKWebAppInterface.a("com.stripe", webview, url);
      // The real load is the last step, so it runs after all reporting for this URL.
      webview.loadUrl(url);
  }
  
  /**
   * This overload follows the same steps as the one above and passes the extra headers map through
   * unchanged to loadUrl.
   */
  static public void webviewLoadUrl(WebView webview, String url, Map<String, String> arg) {
    Logger.d("StripeNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/StripeNetworkBridge;->webviewLoadUrl(Landroid/webkit/WebView;Ljava/lang/String;Ljava/util/Map;)V");
      Logger.d("SafeDKNetwork", "webviewLoadUrl. url: " + url + ", WebView address : " + webview.toString());
      NetworkBridge.logWebviewLoadURLRequest("com.stripe", webview, url);
      
      AdNetworkDiscovery netDiscovery = CreativeInfoManager.f("com.stripe");
          if(netDiscovery != null){
              AdNetworkConfiguration config = netDiscovery.d();
              if (config.b(AdNetworkConfiguration.USE_WEBVIEW_LOADURL_AS_RESOURCE_LOADED_INDICATION)){
                  CreativeInfoManager.a(url, "com.stripe", webview, "com.stripe");
              }
          }
      SafeDKWebAppInterface.a("com.stripe", webview, url);    	
      webview.loadUrl(url, arg);
  }
  
  /**
   * The HTML data and base URL are reported instead of a loaded URL, and unlike the loadUrl
   * wrappers there is no configuration check before reporting.
   */
  static public void webviewLoadDataWithBaseURL(WebView webview, String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
    Logger.d("StripeNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/StripeNetworkBridge;->webviewLoadDataWithBaseURL(Landroid/webkit/WebView;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V");
      Logger.d("SafeDKNetwork", "webviewLoadDataWithBaseURL: " + baseUrl + ", WebView address : " + webview.toString());

        String networkName = "com.stripe";
        
           CreativeInfoManager.a(baseUrl, data, webview, networkName);
        // The data string, not the base URL, is what goes to SafeDKWebAppInterface.a here.
        SafeDKWebAppInterface.a(networkName, webview, data);
        // All five arguments go to the real call unchanged, after the reporting steps.
        webview.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }    
  
}
