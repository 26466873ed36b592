/*
 * Shows a campaign page in a full-screen WebView with a toolbar, and hands a stored bundle back to
 * the caller when the user goes back. createActivity reads the URL, AppSettings, Campaign and an
 * optional play-fragment bundle from the launching Intent, hides the system bars, sets up the
 * WebView and attaches the toolbar listeners. showActionMenu builds a popup of campaign actions
 * plus optional share and browser entries. onMenuItemClick matches the tapped title back to one of
 * those entries, starts an Intent and records a tracking event. Intent getters and setters and
 * activity launches go through static safe* wrappers that log the call and handle a null Intent.
 * Construction and onCreate are timed with StartTimeStats, and onCreate finishes at once when
 * DexBridge reports the SDK as disabled.
 */
package com.bridano.sdkandroid;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.internal.partials.VoodooAdsCameraBridge;
import com.safedk.android.internal.partials.VoodooAdsNetworkBridge;
import com.safedk.android.utils.Logger;
import com.bridano.sdkandroid.core.AdTracking;
import com.bridano.sdkandroid.core.AppSettings;
import com.bridano.sdkandroid.core.Campaign;
import com.bridano.sdkandroid.core.CampaignAction;
import com.bridano.sdkandroid.core.ErrorReporter;
import com.bridano.sdkandroid.core.EventTracker;
import com.bridano.sdkandroid.core.Preferences;

import java.io.Serializable;

/**
 * Registers itself as the PopupMenu click listener in showActionMenu, so onMenuItemClick receives
 * taps from that popup.
 */
public class WebViewActivity extends Activity implements PopupMenu.OnMenuItemClickListener {
    Toolbar toolbar;

    CharSequence title;

    /**
     * Bound in createActivity from R.id.vc__webview. Its current URL is the fallback target for
     * share and browser when the campaign has none, and its state is saved and restored with the
     * activity bundle.
     */
    private WebView webView;

    /**
     * Both come from serializable Intent extras. onMenuItemClick does nothing and returns false
     * while either is null.
     */
    AppSettings appSettings;
    Campaign campaign;


    /**
     * Optional bundle from the "playfragment_state" extra. When it is present, onBackPressed
     * returns it to the caller as RESULT_OK extras.
     */
    private Bundle playFragmentState = null;

    /**
     * Passes beginConstructionMeasure() as an argument to the private constructor, so measurement
     * starts before super() runs, and stops it once construction is done.
     */
    public WebViewActivity() {
        this(beginConstructionMeasure());
        StartTimeStats.getInstance().stopMeasure("Lcom/bridano/sdkandroid/WebViewActivity;-><init>()V");
    }

    /**
     * The parameter only lets the static measurement call run as a constructor argument, ahead of
     * the superclass constructor.
     */
    private WebViewActivity(StartTimeStats stats) {
        super();
    }

    // Runs the measurement calls that have to happen before the superclass constructor.
    private static StartTimeStats beginConstructionMeasure() {
        Logger.d("VoodooAds|SafeDK: Execution> Lcom/bridano/sdkandroid/WebViewActivity;-><init>()V");
        StartTimeStats stats = StartTimeStats.getInstance();
        Logger.d("VoodooAds|SafeDK: Execution> Lcom/bridano/sdkandroid/WebViewActivity;-><init>()V");
        DexBridge.startMeasureIfSDKEnabled("com.bridano|Lcom/bridano/sdkandroid/WebViewActivity;-><init>()V");
        return stats;
    }

    /**
     * Sends the action-button tracking event before building the popup, so the tap is counted even
     * if the menu ends up empty.
     */
    final void showActionMenu(View anchor) {
        EventTracker.track(AdTracking.getInstance(), this.campaign, Campaign.TrackingEvent.AdWebViewClickThruActionButton, null, this.appSettings, "WebViewActivity");

        PopupMenu popup = new PopupMenu(this, anchor);
        popup.setOnMenuItemClickListener(this);

        // Ids start at 1 and each order is 100 times the id. For example, with two campaign
        // actions plus share and browser, the actions get ids 1 and 2 (order 100 and 200), share
        // gets 3 (order 300) and browser gets 4 (order 400).
        int index = 1;

        // A null or empty action array adds no entries, and numbering continues from 1 for share
        // or browser.
        if(this.campaign.getCampaignActions() != null && this.campaign.getCampaignActions().length > 0){
            for (CampaignAction action : this.campaign.getCampaignActions()) {
                popup.getMenu().add(Menu.NONE, index, 100*index, action.getLabel());
                index++;
            }
        }

        if(this.campaign.isShareEnabled()) {
            popup.getMenu().add(Menu.NONE, index, 100*index, this.appSettings.getLocalizedString("android_webview_actionsheet_share"));
            index++;
        }

        // Browser is always the last entry, so index does not need to advance after it.
        if(this.campaign.isBrowserEnabled()){
            popup.getMenu().add(Menu.NONE, index, 100*index, this.appSettings.getLocalizedString("android_webview_actionsheet_browser"));
        }

        popup.show();
    }

    /**
     * Sends a plain-text ACTION_SEND with the title as subject and the link as body. The chooser
     * always asks the user to pick an app, even if one is set as default.
     */
    public static void shareLink(Context context, String title, String url, String chooserTitle, String fallbackShareUrl){
        Intent sendIntent = new Intent();
        sendIntent.setAction(android.content.Intent.ACTION_SEND);
        safeIntentSetType(sendIntent, "text/plain");
        safeIntentPutExtra(sendIntent, android.content.Intent.EXTRA_SUBJECT, title);

        // The fallback text is used only when url is null.
        if(url !=null){
            safeIntentPutExtra(sendIntent, android.content.Intent.EXTRA_TEXT, url);
        }
        else{
            safeIntentPutExtra(sendIntent, android.content.Intent.EXTRA_TEXT, fallbackShareUrl);
        }

        // safeIntentCreateChooser wraps the send Intent, and safeContextStartActivity runs
        // ad-click detection before launching it.
        safeContextStartActivity(context, safeIntentCreateChooser(sendIntent, chooserTitle));
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (this.campaign != null && this.appSettings != null) {
            // Entries are matched by title, not by item id, so the ids assigned in showActionMenu
            // are never read here.
            String menuItem = item.getTitle().toString();

            // Share is tested first, then browser, then custom actions. A campaign action whose
            // label equals a localized share or browser string is therefore handled as share or
            // browser.
            if (menuItem.equals(this.appSettings.getLocalizedString("android_webview_actionsheet_share"))) {
                shareLink(
                        this,
                        this.campaign.getName(),
                        this.campaign.getShareUrl() != null ? this.campaign.getShareUrl(): webView.getUrl(),
                        this.appSettings.getLocalizedString("android_webview_actionsheet_share"),
                        "");

                EventTracker.track(AdTracking.getInstance(), this.campaign, Campaign.TrackingEvent.AdWebViewClickThruShareButton, null, this.appSettings, "WebViewActivity");
                return true;
            } else if (menuItem.equals(this.appSettings.getLocalizedString("android_webview_actionsheet_browser"))) {

                // Opens the campaign browser URL, or the current WebView URL when it is null, with
                // ACTION_VIEW so an outside app can handle it.
                final Intent visitUrlIntent = new Intent(Intent.ACTION_VIEW);
                safeIntentSetData(visitUrlIntent, Uri.parse(this.campaign.getBrowserUrl() == null ? webView.getUrl(): this.campaign.getBrowserUrl()));
                safeActivityStartActivity(this, visitUrlIntent);

                EventTracker.track(AdTracking.getInstance(), this.campaign, Campaign.TrackingEvent.AdWebViewClickThruBrowserButton, null, this.appSettings, "WebViewActivity");
                return true;
            }
            else {
                // The first action whose label equals the tapped title wins. Later actions with
                // the same label can never be reached.
                for(CampaignAction action: campaign.getCampaignActions()) {

                    if(menuItem.equals(action.getLabel())) {

                        final Intent activityIntent = new Intent(Intent.ACTION_VIEW);
                        safeIntentSetData(activityIntent, Uri.parse(action.getUrl()));

                        // Starts the Intent only when resolveActivity finds a handler, since
                        // startActivity throws ActivityNotFoundException when nothing can handle
                        // it.
                        if (safeIntentResolveActivity(activityIntent, getPackageManager()) != null) {
                            safeActivityStartActivity(this, activityIntent);
                        }
                        else if (this.appSettings.getReportTag() != null && Preferences.getInstance() != null && Preferences.getInstance().getUser()!=null && Preferences.getInstance().getUser().getToken() != null) {
                            ErrorReporter.report(ErrorReporter.ReportType.ERROR, ErrorReporter.ErrorCategory.Error, this.appSettings.getReportTag(), "2508 : URL not supported", "WebViewActivity - "+action.getUrl()+" - "+campaign.toString(), Preferences.getInstance().getUser().getToken());
                        }

                        // This event is tracked whether or not an activity was started.
                        EventTracker.track(AdTracking.getInstance(), this.campaign, Campaign.TrackingEvent.AdWebViewClickThruCustomActivity, null, this.appSettings, "WebViewActivity");
                        return true;
                    }
                }
            }
        }
        // Reached when campaign or settings is null, or when no entry matched the title.
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each touch goes to DetectTouchUtils before normal dispatch, so the WebView still
        // receives it.
        DexBridge.isSDKEnabled("com.bridano");
        DetectTouchUtils.activityOnTouch(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        // When a play-fragment bundle exists, it is copied into the result Intent before the
        // activity finishes. Without one, back behaves as the default.
        if (this.playFragmentState != null) {
            Intent intent = new Intent();
            safeIntentPutExtras(intent, this.playFragmentState);
            this.setResult(RESULT_OK, intent);
            finish();
        }
        super.onBackPressed();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the WebView history saved in onSaveInstanceState. createActivity skips the
        // initial load in this case, so the restored page is not replaced.
        webView.restoreState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        webView.saveState(outState);
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        Logger.d("VoodooAds|SafeDK: Execution> Lcom/bridano/sdkandroid/WebViewActivity;->onCreate(Landroid/os/Bundle;)V");
        // A disabled SDK still calls super.onCreate, which Android requires before finish, and
        // createActivity never runs.
        if (!DexBridge.isSDKEnabled("com.bridano")) {
            super.onCreate(savedInstanceState);
            finish();
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.bridano", "Lcom/bridano/sdkandroid/WebViewActivity;->onCreate(Landroid/os/Bundle;)V");
        // Timing covers the whole of createActivity, which also makes the super.onCreate call for
        // this path.
        createActivity(savedInstanceState);
        stats.stopMeasure("Lcom/bridano/sdkandroid/WebViewActivity;->onCreate(Landroid/os/Bundle;)V");
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void createActivity(Bundle savedInstanceState) {

        // The flags are set on the decor view before super.onCreate and setContentView.
        View decorView = getWindow().getDecorView();
        int uiOptions = 0;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            uiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

            // Devices with a hardware menu key keep their navigation bar. Only devices without one
            // get the hide-navigation flags.
            if (ViewConfiguration.get(this).hasPermanentMenuKey()) {
            } else {
                uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (ViewConfiguration.get(this).hasPermanentMenuKey()) {
            } else {
                uiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }

        // For example, on KitKat without a menu key all five flags are set. Below Ice Cream
        // Sandwich the value stays 0 and setSystemUiVisibility is not called.
        if(uiOptions>0) {
            decorView.setSystemUiVisibility(uiOptions);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.vc__activity_webview);

        // The extras are read and the WebView is still set up after this call, because finish only
        // schedules the activity to close.
        if (safeIntentGetExtras(getIntent()) == null) {
            finish();
        }

        String url = safeIntentGetStringExtra(getIntent(), "urlWebview");
        this.appSettings = (AppSettings)safeIntentGetSerializableExtra(getIntent(), "settingsApp");
        this.campaign = (Campaign)safeIntentGetSerializableExtra(getIntent(), "campaign");

        // Null when the caller passed no bundle, which makes onBackPressed fall back to default
        // behaviour.
        this.playFragmentState = safeIntentGetBundleExtra(getIntent(), "playfragment_state");

        if (this.campaign == null || this.appSettings == null) {
            finish();
        }


        webView = (WebView) findViewById(R.id.vc__webview);
        WebSettings webSettings = webView.getSettings();
        // JavaScript is on, and pages are laid out at their own viewport width and zoomed out to
        // fit the screen.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        // Loads the URL only on a fresh start. On recreation the page comes from the saved state.
        if (savedInstanceState == null) {
            VoodooAdsNetworkBridge.webviewLoadUrl(webView, url);
        }

        // The clients get this activity so their callbacks can reach it.
        webView.setWebViewClient(new ActivityWebViewClient(this));
        webView.setWebChromeClient(new ActivityWebChromeClient(this));

        toolbar = (Toolbar)findViewById(R.id.vc__toolbar);
        toolbar.setTitle("");
        toolbar.setTitleTextColor(Color.WHITE);

        toolbar.setNavigationIcon(R.drawable.vc_arrow_back);
        // Tints the back arrow white with SRC_ATOP so the icon keeps its shape but takes the
        // toolbar's text colour.
        toolbar.getNavigationIcon().setColorFilter(getResources().getColor(android.R.color.white), PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this));

        // The menu resource and ToolbarMenuListener decide which toolbar item reaches
        // showActionMenu.
        toolbar.inflateMenu(R.menu.vc__menu_web_view);

        toolbar.setOnMenuItemClickListener(new ToolbarMenuListener(this));

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Reapplies the same flags as createActivity each time the window regains focus, for
        // example after the popup menu or a chooser closes.
        if (hasFocus) {
            View decorView = getWindow().getDecorView();
            int uiOptions = 0;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                uiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

                if (ViewConfiguration.get(this).hasPermanentMenuKey()) {
                } else {
                    uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
                }
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                if (ViewConfiguration.get(this).hasPermanentMenuKey()) {
                } else {
                    uiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                }
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            }

            if (uiOptions > 0) {
                decorView.setSystemUiVisibility(uiOptions);
            }
        }
    }

    /**
     * Logs the call, does nothing for a null Intent, runs ad-click detection on the Intent and
     * then launches it through the bridge.
     */
    public static void safeContextStartActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "com.bridano");
        VoodooAdsCameraBridge.activityStartActivity(context, intent);
    }

    /**
     * For a null Intent it returns what DexBridge.generateEmptyObject gives for Intent. Otherwise
     * it returns the platform chooser.
     */
    public static Intent safeIntentCreateChooser(Intent intent, CharSequence chooserTitle) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->createChooser(Landroid/content/Intent;Ljava/lang/CharSequence;)Landroid/content/Intent;");
        if (intent == null) {
            return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
        }
        return Intent.createChooser(intent, chooserTitle);
    }

    /**
     * Same pattern as the other getters: it logs the call, substitutes DexBridge's empty object
     * for a null Intent, and otherwise delegates to the Intent.
     */
    public static Bundle safeIntentGetBundleExtra(Intent intent, String name) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->getBundleExtra(Ljava/lang/String;)Landroid/os/Bundle;");
        if (intent == null) {
            return (Bundle) DexBridge.generateEmptyObject("Landroid/os/Bundle;");
        }
        return intent.getBundleExtra(name);
    }

    /**
     * createActivity closes the activity when this returns null.
     */
    public static Bundle safeIntentGetExtras(Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->getExtras()Landroid/os/Bundle;");
        if (intent == null) {
            return (Bundle) DexBridge.generateEmptyObject("Landroid/os/Bundle;");
        }
        return intent.getExtras();
    }

    /**
     * Returns the raw Serializable. Callers cast it to AppSettings or Campaign and treat null as a
     * missing extra.
     */
    public static Serializable safeIntentGetSerializableExtra(Intent intent, String name) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->getSerializableExtra(Ljava/lang/String;)Ljava/io/Serializable;");
        if (intent == null) {
            return (Serializable) DexBridge.generateEmptyObject("Ljava/io/Serializable;");
        }
        return intent.getSerializableExtra(name);
    }

    /**
     * Supplies the URL that createActivity loads into the WebView.
     */
    public static String safeIntentGetStringExtra(Intent intent, String name) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->getStringExtra(Ljava/lang/String;)Ljava/lang/String;");
        if (intent == null) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        return intent.getStringExtra(name);
    }

    /**
     * Returns the Intent from putExtra so calls can be chained. The callers here ignore the return
     * value.
     */
    public static Intent safeIntentPutExtra(Intent intent, String name, String value) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->putExtra(Ljava/lang/String;Ljava/lang/String;)Landroid/content/Intent;");
        if (intent == null) {
            return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
        }
        return intent.putExtra(name, value);
    }

    /**
     * Copies every entry of the given bundle into the Intent. onBackPressed uses it to return the
     * play-fragment state.
     */
    public static Intent safeIntentPutExtras(Intent intent, Bundle extras) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->putExtras(Landroid/os/Bundle;)Landroid/content/Intent;");
        if (intent == null) {
            return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
        }
        return intent.putExtras(extras);
    }

    /**
     * Returns null when no installed activity can handle the Intent. onMenuItemClick relies on
     * this before launching a custom action.
     */
    public static ComponentName safeIntentResolveActivity(Intent intent,
            PackageManager packageManager) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->resolveActivity(Landroid/content/pm/PackageManager;)Landroid/content/ComponentName;");
        if (intent == null) {
            return (ComponentName) DexBridge.generateEmptyObject("Landroid/content/ComponentName;");
        }
        return intent.resolveActivity(packageManager);
    }

    /**
     * Sets the Intent's data URI. The browser and custom-action launches use it for their
     * ACTION_VIEW targets.
     */
    public static Intent safeIntentSetData(Intent intent, Uri data) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->setData(Landroid/net/Uri;)Landroid/content/Intent;");
        if (intent == null) {
            return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
        }
        return intent.setData(data);
    }

    /**
     * Sets the MIME type. shareLink uses "text/plain" so text-sharing apps appear in the chooser.
     */
    public static Intent safeIntentSetType(Intent intent, String type) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->setType(Ljava/lang/String;)Landroid/content/Intent;");
        if (intent == null) {
            return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
        }
        return intent.setType(type);
    }

    /**
     * Same steps as safeContextStartActivity. onMenuItemClick uses it for the browser and
     * custom-action launches.
     */
    public static void safeActivityStartActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/bridano/sdkandroid/WebViewActivity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "com.bridano");
        VoodooAdsCameraBridge.activityStartActivity(context, intent);
    }
}
