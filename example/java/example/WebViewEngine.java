package example;

import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Robolectric's WebView loads no page and runs no JavaScript: this shadow (for the example and the tests) plays the
 * engine's part. The page takes the size it is given; an HTML page given as a string (loadDataWithBaseURL) finishes
 * loading as in a WebView, unless {@link #loadsPages} is off (then it never does); {@link #call} calls a method of the
 * page's JavaScript interfaces as the page's script would.
 */
@Implements(WebView.class)
public class WebViewEngine extends ShadowWebView {
    /** Off: pages never finish loading. */
    public static boolean loadsPages = true;
    private static WebView lastLoaded;

    @RealObject
    private WebView webView;
    private final Map<String, Object> interfaces = new LinkedHashMap<>();

    @Override
    @Implementation
    protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        lastLoaded = webView;
        if (loadsPages) performSuccessfulPageLoadClientCallbacks();
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Implementation
    protected void onMeasure(int widthSpec, int heightSpec) {
        ReflectionHelpers.callInstanceMethod(View.class, webView, "setMeasuredDimension",
                ClassParameter.from(int.class, View.MeasureSpec.getSize(widthSpec)),
                ClassParameter.from(int.class, View.MeasureSpec.getSize(heightSpec)));
    }

    @Override
    @Implementation
    protected void addJavascriptInterface(Object object, String name) {
        interfaces.put(name, object);
        super.addJavascriptInterface(object, name);
    }

    /** The WebView that was given a page last. */
    public static WebView lastLoaded() {
        return lastLoaded;
    }

    /** Calls the @JavascriptInterface method of webView's interfaces with these arguments; false if none has it. */
    public static boolean call(WebView webView, String method, String... args) throws ReflectiveOperationException {
        WebViewEngine engine = Shadow.extract(webView);
        for (Object object : engine.interfaces.values()) {
            for (Method candidate : object.getClass().getMethods()) {
                if (candidate.getName().equals(method) && candidate.getParameterCount() == args.length
                        && candidate.isAnnotationPresent(JavascriptInterface.class)) {
                    candidate.setAccessible(true);
                    candidate.invoke(object, (Object[]) args);
                    return true;
                }
            }
        }
        return false;
    }

    @Resetter
    public static void reset() {
        ShadowWebView.reset();
        loadsPages = true;
        lastLoaded = null;
    }
}
