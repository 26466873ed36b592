package com.draratix.android.sdk.utility;

import com.draratix.android.sdk.DraraTixHelper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.hyprmx.Callback;
import okhttp3.hyprmx.MediaType;
import okhttp3.hyprmx.OkHttpClient;
import okhttp3.hyprmx.Request;
import okhttp3.hyprmx.RequestBody;
import okhttp3.hyprmx.Response;

import org.json.JSONObject;

public class HttpRequest {

    public static MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
    private static String _userAgent = DraraTixHelper.getInstance().getUserAgent();

    private static OkHttpClient okHttpClient = getOkHttpClient();

    private static final String GET_METHOD = "GET";
    private static final String POST_METHOD = "POST";
    private static final String PUT_METHOD = "PUT";

    private final String _url;
    private final RequestBody requestBody;
    private final String _method;

    /**
     * Factory method to create a new POST request. This factory method should be used
     * for all new post requests.
     *
     * @param url       The url that the request will be sent to.
     * @param jsonDict  The JSON Object that will be converted to a string and sent in the body of
     *                  the request.
     * @return  A new request.
     */
    public static HttpRequest createPost(String url, JSONObject jsonDict) {
        return new HttpRequest(url, RequestBody.create(MEDIA_TYPE_JSON, jsonDict.toString()), POST_METHOD);
    }

    /**
     * Factory method to create a new PUT request. This factory method should be used
     * for all new put requests.
     *
     * @param url       The url that the request will be sent to.
     * @param jsonDict  The JSON Object that will be converted to a string and sent in the body of
     *                  the request.
     * @return  A new request.
     */
    public static HttpRequest createPut(String url, JSONObject jsonDict) {
        return new HttpRequest(url, RequestBody.create(MEDIA_TYPE_JSON, jsonDict.toString()), PUT_METHOD);
    }

    /**
     * Factory method to create a new GET request. This factory method should be used
     * for all new get requests.
     *
     * @param url   The url that the request will be sent to.
     * @return  A new GET request.
     */
    public static HttpRequest createGet(String url) {
        return new HttpRequest(url, null, GET_METHOD);
    }

    private HttpRequest(String url, RequestBody requestBody, String method) {
        _url = url;
        this.requestBody = requestBody;
        _method = method;
    }

    public Response execute() throws IOException {
        Utils.assertRunningOnBackgroundThread();
        return executeWithHeader(null, null);
    }

    public Response executeWithHeader(String headerKey, String headerValue) throws IOException {
        Utils.assertRunningOnBackgroundThread();
        Request.Builder builder = getBuilder();
        if (headerKey != null && headerValue != null) {
            builder.addHeader(headerKey, headerValue);
        }
        Request request = builder.build();
        return getOkHttpClient().newCall(request).execute();
    }

    public Response executeWithoutRedirect() throws IOException {
        Utils.assertRunningOnBackgroundThread();
        Request.Builder builder = getBuilder();
        return getOkHttpClient().newBuilder().followRedirects(false).build().newCall(builder.build()).execute();
    }

    public void enqueue(Callback responseHandler) {
        Request.Builder builder = getBuilder();
        Request request = builder.build();
        getOkHttpClient().newCall(request).enqueue(responseHandler);
    }

    private Request.Builder getBuilder() {
        Request.Builder builder = getBaseRequestBuilder();
        if (GET_METHOD.equals(_method)) {
            builder.get();
        } else if (POST_METHOD.equals(_method)) {
            builder.post(requestBody);
        } else if (PUT_METHOD.equals(_method)) {
            builder.put(requestBody);
        }

        return builder;
    }

    /**
     * Initializes a request builder with base values.
     *
     * @return  The initialized builder.
     */
    protected Request.Builder getBaseRequestBuilder() {
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(_url)
                .header("User-Agent", _userAgent)
                .addHeader("content-type", MediaType.parse("application/json; charset=utf-8").toString())
                .addHeader("Accept", "application/json")
                .addHeader("Accept-Language", "en-us");
        return requestBuilder;
    }

    public static OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return okHttpClient;
    }

    @Deprecated
    static void setOkHttpClient(OkHttpClient okHttpClient) {
        HttpRequest.okHttpClient = okHttpClient;
    }
}
