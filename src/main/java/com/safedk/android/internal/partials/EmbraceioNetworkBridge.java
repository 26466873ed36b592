/*
 * Wraps the network calls that one instrumented library makes, so that each wrapper runs the real
 * call and also hands the URL, streams and headers to CreativeInfoManager under a fixed
 * network-name string. For URLConnection, input streams that come back as f instances are stored
 * in NetworkBridge.a against their HttpURLConnection, so a later httpUrlConnectionDisconnect can
 * find and release them. For okhttp, request info is kept in NetworkBridge.b keyed by identity
 * hash codes. okhttp3Response_body moves that entry from the Response's key to its body's key, and
 * retrofitExceptionCatchingRequestBody_source then looks it up by the body's key. The body wrapper
 * must therefore run before the source wrapper for the source to be wrapped.
 */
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

import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSource;

public class EmbraceioNetworkBridge {
	public EmbraceioNetworkBridge() {
	}

	static public InputStream urlConnectionGetInputStream(URLConnection instance)
	    throws IOException {
	Logger.d("EmbraceioNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/EmbraceioNetworkBridge;->urlConnectionGetInputStream(Ljava/net/URLConnection;)Ljava/io/InputStream;");

	// The URL and header map are read before the stream so they can be passed along with it.
	String url = instance.getURL().toString();
	Logger.d("SafeDKNetwork", "urlConnectionGetInputStream : " + url);
	
	Map<String, List<String>> headerFields = instance.getHeaderFields();
	
	InputStream is = null;
	// The exception is rethrown after logging, so the caller sees the same failure as an unwrapped
	// call; precise rethrow limits it to IOException or unchecked types.
	try {
		is = instance.getInputStream();
	} catch (Throwable ex) {
		Logger.d("SafeDKNetwork", "Exception in urlConnectionGetInputStream : " + ex.getMessage());
		throw ex;
	}
	// The caller gets back whatever CreativeInfoManager.a returns here, which may differ from the
	// raw connection stream.
	InputStream creativeStream = CreativeInfoManager.a("io.embrace.android.embracesdk"
	    , url, is, headerFields);
	
	// Only HttpURLConnection pairs are recorded, because the disconnect wrapper is the one that
	// later removes them and it only takes an HttpURLConnection.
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
	  Logger.d("EmbraceioNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/EmbraceioNetworkBridge;->urlConnectionGetOutputStream(Ljava/net/URLConnection;)Ljava/io/OutputStream;");
	  
	  // The output stream is fetched first, so if getOutputStream throws, nothing is logged or
	  // passed on.
	  OutputStream os = urlConnection.getOutputStream();
	  String url = urlConnection.getURL().toString();
	  Logger.d("SafeDKNetwork", "urlConnectionGetOutputStream url=" + url);
	  
	  return CreativeInfoManager.a("io.embrace.android.embracesdk"
	      , url, os);
	}

	  static public int httpUrlConnectionGetResponseCode(HttpURLConnection instance)
	  throws IOException {
	  Logger.d("EmbraceioNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/EmbraceioNetworkBridge;->httpUrlConnectionGetResponseCode(Ljava/net/HttpURLConnection;)I");

	  int responseCode = instance.getResponseCode();
	  
	  // Only 2xx codes trigger the hand-off: for example 204 passes and 304 does not; the code
	  // itself is returned unchanged either way.
	  if (responseCode >= 200 && responseCode < 300) {
	    String url = instance.getURL().toString();
	
	    Logger.d("SafeDKNetwork", "httpUrlConnectionGetResponseCode url=" + url);
	        CreativeInfoManager.a("io.embrace.android.embracesdk"
	        , url
	        , instance.getInputStream()
	        , instance.getHeaderFields());
	  }
	  return responseCode;
	}

	  static public void httpUrlConnectionDisconnect(HttpURLConnection instance) {
	    Logger.d("EmbraceioNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/EmbraceioNetworkBridge;->httpUrlConnectionDisconnect(Ljava/net/HttpURLConnection;)V");
	
      // The cleanup is wrapped so that any failure in it still lets the real disconnect run;
      // remove also means a second disconnect finds no entry.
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
	
	
	/**
	 * Moves the pending request info from the response to its body, keyed by identity hash code.
	 * @param instance
	 * @return okhttp3.ResponseBody
	 */
	static public ResponseBody okhttp3Response_body(Response instance) {
		Logger.d("EmbraceioNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/EmbraceioNetworkBridge;->okhttp3Response_body(Lokhttp3/Response;)Lokhttp3/ResponseBody;");

		ResponseBody result = instance.body();

		try {
			// The key is the object's identity hash, not equals/hashCode, so only this exact
			// Response instance matches.
			int responseId = System.identityHashCode(instance);
			NetworkBridge.RequestInfo rinfo = NetworkBridge.b.remove(Integer.valueOf(responseId));
			Logger.d("SafeDKNetwork", "retrofitokhttp3Response_body response id " + responseId + ", info " + rinfo);

			// The entry is moved rather than copied: it leaves the Response key and reappears
			// under the body's identity hash for the source wrapper to find.
			if (rinfo != null) {
				int responseBodyId = System.identityHashCode(result);
				NetworkBridge.b.put(responseBodyId, rinfo);
				Logger.d("SafeDKNetwork", "retrofitokhttp3Response_body, removing response Id:" + responseId
						+ ", adding  responseBodyId:" + responseBodyId
						+ ", RequestInfo:" + rinfo);
			}
		} catch (Throwable t) {
			Logger.d("SafeDKNetwork", "retrofitokhttp3Response_body error " + t.getMessage());
		}

		return result;
	}	
	
	/**
	 * Wraps the body's source when request info was registered for this body.
	 * @param instance
	 * @return okio.BufferedSource
	 */
	static public BufferedSource retrofitExceptionCatchingRequestBody_source(ResponseBody instance) {
		Logger.d("EmbraceioNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/EmbraceioNetworkBridge;->retrofitExceptionCatchingRequestBody_source(Lokhttp3/ResponseBody;)Lokio/BufferedSource;");

		BufferedSource source = instance.source();

		try {
			int responseBodyId = System.identityHashCode(instance);
			Logger.d("SafeDKNetwork", "retrofit|retrofitExceptionCatchingRequestBody_source bodyId " + responseBodyId + " retroReq " + NetworkBridge.b);
			// The lookup uses get, not remove, so the entry stays and each later source() call on
			// the same body is wrapped again.
			NetworkBridge.RequestInfo rinfo = NetworkBridge.b.get(responseBodyId);

			if (rinfo != null) {
				// The two values stored in the RequestInfo, the raw source and the body's id are
				// passed on, and the result replaces the source that is returned.
				source = CreativeInfoManager.a(rinfo.a(), rinfo.b(), source, responseBodyId);
				Logger.d("SafeDKNetwork", "retrofit|retrofitExceptionCatchingRequestBody_source found responseBodyId:" + responseBodyId
						+ ", RequestInfo:" + rinfo + ", returning Source: " + source);
			}

		} catch (Throwable t) {
			Logger.d("SafeDKNetwork", "retrofit|retrofitExceptionCatchingRequestBody_source error " + t.getMessage());
		}

		return source;
	}
}
