/*
 * Wraps WebView.loadUrl with reporting steps before the load. It logs the call twice and reports
 * the request to NetworkBridge. If CreativeInfoManager.f returns a non-null object whose
 * configuration's b returns true for the USE_WEBVIEW_LOADURL_AS_RESOURCE_LOADED_INDICATION key, it
 * passes the URL and view to CreativeInfoManager.a. It then calls SafeDKWebAppInterface.a, and it
 * loads the URL only after all of these calls.
 */
package com.safedk.android.internal.partials;

import android.webkit.WebView;

import com.safedk.android.analytics.brandsafety.creatives.AdNetworkConfiguration;
import com.safedk.android.analytics.brandsafety.creatives.AdNetworkDiscovery;
import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.internal.SafeDKWebAppInterface;
import com.safedk.android.utils.Logger;

public class VoodooAdsNetworkBridge {

  static public void webviewLoadUrl(WebView webview, String url) {
    Logger.d("HostAdsNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/VoodooAdsNetworkBridge;->webviewLoadUrl(Landroid/webkit/WebView;Ljava/lang/String;)V");
      Logger.d("SafeDKNetwork", "webviewLoadUrl. url: " + url + ", WebView address : " + webview.toString());
      NetworkBridge.logWebviewLoadURLRequest("com.bridano", webview, url);

      AdNetworkDiscovery netDiscovery = CreativeInfoManager.f("com.bridano");
          if(netDiscovery != null){
              AdNetworkConfiguration config = netDiscovery.d();
              if (config.b(AdNetworkConfiguration.USE_WEBVIEW_LOADURL_AS_RESOURCE_LOADED_INDICATION)){
                  CreativeInfoManager.a(url, "com.bridano", webview, "com.bridano");
              }
          }
      SafeDKWebAppInterface.a("com.bridano", webview, url);
      webview.loadUrl(url);
  }
}
