/*
 * Provides an invisible Android View that shows an interstitial ad dialog once attached to a
 * window, plus static calls to create a dialog, check for a preloaded interstitial, or show one.
 * Each public entry point logs its call and returns null, false or nothing unless DexBridge
 * reports "com.applovin" enabled. Otherwise it wraps a matching safedk_ method in a StartTimeStats
 * start/stop pair keyed by the same signature string. The safedk_ methods check arguments, look up
 * the AppLovinSdk for the context and build dialogs through InterstitialAdDialogCreatorImpl, while
 * the constructors build the dialog that attaching later shows.
 */
package com.applovin.adview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.applovin.impl.adview.InterstitialAdDialogCreatorImpl;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class AppLovinInterstitialAd extends View
{
  /**
   * Built by the four-argument constructor; it stays null if measurement is refused or the SDK
   * instance is null or reports critical errors, and then attaching shows nothing.
   */
  private AppLovinInterstitialAdDialog adDialog = null;

  /**
   * Runs the private three-argument constructor, which starts measuring under this two-argument
   * signature, then stops that measurement here once the whole chain has returned.
   */
  public AppLovinInterstitialAd(Context context, AttributeSet attrs)
  {
    this(context, attrs, StartTimeStats.getInstance());
    Logger.d("AppLovin|SafeDK: Execution> Lcom/applovin/adview/AppLovinInterstitialAd;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
    StartTimeStats.getInstance().stopMeasure("Lcom/applovin/adview/AppLovinInterstitialAd;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
  }

  /**
   * Delegates to the private four-argument constructor, which starts the measurement this
   * constructor stops.
   */
  public AppLovinInterstitialAd(Context context, AttributeSet attrs, int defStyleAttr)
  {
    this(context, attrs, defStyleAttr, StartTimeStats.getInstance());
    Logger.d("AppLovin|SafeDK: Execution> Lcom/applovin/adview/AppLovinInterstitialAd;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
    StartTimeStats.getInstance().stopMeasure("Lcom/applovin/adview/AppLovinInterstitialAd;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
  }

  private AppLovinInterstitialAd(Context context, AttributeSet attrs, int defStyleAttr, StartTimeStats startTimeStats)
  {
    super(context, attrs, defStyleAttr);
    Logger.d("AppLovin|SafeDK: Execution> Lcom/applovin/adview/AppLovinInterstitialAd;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
    // When DexBridge declines to start measuring, construction ends here: no dialog is made and
    // the view keeps its default visibility.
    if (!DexBridge.startMeasureIfSDKEnabled("com.applovin|Lcom/applovin/adview/AppLovinInterstitialAd;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V"))
      return;
    AppLovinSdk sdk = AppLovinSdk.getInstance(context);
    if ((sdk != null) && (!sdk.hasCriticalErrors()))
      this.adDialog = new InterstitialAdDialogCreatorImpl().createInterstitialAdDialog(sdk, context);
    // GONE keeps the view out of layout entirely; its visible effect comes only from showing
    // adDialog on attach.
    setVisibility(View.GONE);
  }

  private AppLovinInterstitialAd(Context context, AttributeSet attrs, StartTimeStats startTimeStats)
  {
    // Passes through the public three-argument constructor with style 0, so this chain logs and
    // measures both constructor signatures.
    this(context, attrs, 0);
    Logger.d("AppLovin|SafeDK: Execution> Lcom/applovin/adview/AppLovinInterstitialAd;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
    DexBridge.startMeasureIfSDKEnabled("com.applovin|Lcom/applovin/adview/AppLovinInterstitialAd;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
  }

  public static AppLovinInterstitialAdDialog create(AppLovinSdk sdk, Context context)
  {
    Logger.d("AppLovin|SafeDK: Execution> Lcom/applovin/adview/AppLovinInterstitialAd;->create(Lcom/applovin/sdk/AppLovinSdk;Landroid/content/Context;)Lcom/applovin/adview/AppLovinInterstitialAdDialog;");
    // Returns null rather than throwing when disabled, so callers must null-check the dialog
    // before using it.
    if (!DexBridge.isSDKEnabled("com.applovin"))
      return null;
    StartTimeStats startTimeStats = StartTimeStats.getInstance();
    // The measurement is keyed by the full method signature, and the same string closes it after
    // the call.
    startTimeStats.startMeasure("com.applovin", "Lcom/applovin/adview/AppLovinInterstitialAd;->create(Lcom/applovin/sdk/AppLovinSdk;Landroid/content/Context;)Lcom/applovin/adview/AppLovinInterstitialAdDialog;");
    AppLovinInterstitialAdDialog dialog = safedk_AppLovinInterstitialAd_create_f316b0d7b7af3069385c3345e23f4735(sdk, context);
    startTimeStats.stopMeasure("Lcom/applovin/adview/AppLovinInterstitialAd;->create(Lcom/applovin/sdk/AppLovinSdk;Landroid/content/Context;)Lcom/applovin/adview/AppLovinInterstitialAdDialog;");
    return dialog;
  }

  @Deprecated
  public static boolean isAdReadyToDisplay(Context context)
  {
    Logger.d("AppLovin|SafeDK: Execution> Lcom/applovin/adview/AppLovinInterstitialAd;->isAdReadyToDisplay(Landroid/content/Context;)Z");
    if (!DexBridge.isSDKEnabled("com.applovin"))
      return false;
    StartTimeStats startTimeStats = StartTimeStats.getInstance();
    startTimeStats.startMeasure("com.applovin", "Lcom/applovin/adview/AppLovinInterstitialAd;->isAdReadyToDisplay(Landroid/content/Context;)Z");
    boolean ready = safedk_AppLovinInterstitialAd_isAdReadyToDisplay_4d5afd9f52981ceddaa6e9c097c1b0f7(context);
    startTimeStats.stopMeasure("Lcom/applovin/adview/AppLovinInterstitialAd;->isAdReadyToDisplay(Landroid/content/Context;)Z");
    return ready;
  }

  public static AppLovinInterstitialAdDialog safedk_AppLovinInterstitialAd_create_f316b0d7b7af3069385c3345e23f4735(AppLovinSdk sdk, Context context)
  {
    // Unlike the disabled path of create, this throws IllegalArgumentException for a null sdk or
    // context; each call builds a new dialog.
    if (sdk == null)
      throw new IllegalArgumentException("No sdk specified");
    if (context == null)
      throw new IllegalArgumentException("No context specified");
    return new InterstitialAdDialogCreatorImpl().createInterstitialAdDialog(sdk, context);
  }

  @Deprecated
  public static boolean safedk_AppLovinInterstitialAd_isAdReadyToDisplay_4d5afd9f52981ceddaa6e9c097c1b0f7(Context context)
  {
    // True only when the ad service of the context's SDK instance holds a preloaded
    // interstitial-size ad.
    return AppLovinSdk.getInstance(context).getAdService().hasPreloadedAd(AppLovinAdSize.INTERSTITIAL);
  }

  @Deprecated
  public static void safedk_AppLovinInterstitialAd_show_2be133ef4782daad58aa169c1180b1dc(Context context, String placement)
  {
    if (context == null)
      throw new IllegalArgumentException("No context specified");
    // A null instance or one with critical errors turns the show request into a silent no-op.
    AppLovinSdk sdk = AppLovinSdk.getInstance(context);
    if ((sdk != null) && (!sdk.hasCriticalErrors()))
      show(sdk, context, placement);
  }

  public static void safedk_AppLovinInterstitialAd_show_6e937e6f597dd60b890c23e84785d102(Context context)
  {
    // Routes through the public show(Context, String) with a null placement, so the enabled check
    // and measurement repeat at each layer: show(context) ends up inside three nested start/stop
    // pairs before the dialog is requested.
    show(context, null);
  }

  @Deprecated
  public static void safedk_AppLovinInterstitialAd_show_af1d2280bc853d8fdd68b0e65439f206(final AppLovinSdk sdk, final Context context, final String placement)
  {
    if (sdk == null)
      throw new IllegalArgumentException("No sdk specified");
    if (context == null)
      throw new IllegalArgumentException("No context specified");
    // Dialog creation and show are handed to the UI thread, so the ad may appear after this method
    // has returned.
    AppLovinSdkUtils.runOnUiThread(new Runnable()
    {
      @Override
      public void run()
      {
        new InterstitialAdDialogCreatorImpl().createInterstitialAdDialog(sdk, context).show(placement);
      }
    });
  }

  public static void show(Context context)
  {
    Logger.d("AppLovin|SafeDK: Execution> Lcom/applovin/adview/AppLovinInterstitialAd;->show(Landroid/content/Context;)V");
    if (!DexBridge.isSDKEnabled("com.applovin"))
      return;
    StartTimeStats startTimeStats = StartTimeStats.getInstance();
    startTimeStats.startMeasure("com.applovin", "Lcom/applovin/adview/AppLovinInterstitialAd;->show(Landroid/content/Context;)V");
    safedk_AppLovinInterstitialAd_show_6e937e6f597dd60b890c23e84785d102(context);
    startTimeStats.stopMeasure("Lcom/applovin/adview/AppLovinInterstitialAd;->show(Landroid/content/Context;)V");
  }

  @Deprecated
  public static void show(Context context, String placement)
  {
    Logger.d("AppLovin|SafeDK: Execution> Lcom/applovin/adview/AppLovinInterstitialAd;->show(Landroid/content/Context;Ljava/lang/String;)V");
    if (!DexBridge.isSDKEnabled("com.applovin"))
      return;
    StartTimeStats startTimeStats = StartTimeStats.getInstance();
    startTimeStats.startMeasure("com.applovin", "Lcom/applovin/adview/AppLovinInterstitialAd;->show(Landroid/content/Context;Ljava/lang/String;)V");
    safedk_AppLovinInterstitialAd_show_2be133ef4782daad58aa169c1180b1dc(context, placement);
    startTimeStats.stopMeasure("Lcom/applovin/adview/AppLovinInterstitialAd;->show(Landroid/content/Context;Ljava/lang/String;)V");
  }

  @Deprecated
  public static void show(AppLovinSdk sdk, Context context, String placement)
  {
    Logger.d("AppLovin|SafeDK: Execution> Lcom/applovin/adview/AppLovinInterstitialAd;->show(Lcom/applovin/sdk/AppLovinSdk;Landroid/content/Context;Ljava/lang/String;)V");
    if (!DexBridge.isSDKEnabled("com.applovin"))
      return;
    StartTimeStats startTimeStats = StartTimeStats.getInstance();
    startTimeStats.startMeasure("com.applovin", "Lcom/applovin/adview/AppLovinInterstitialAd;->show(Lcom/applovin/sdk/AppLovinSdk;Landroid/content/Context;Ljava/lang/String;)V");
    safedk_AppLovinInterstitialAd_show_af1d2280bc853d8fdd68b0e65439f206(sdk, context, placement);
    startTimeStats.stopMeasure("Lcom/applovin/adview/AppLovinInterstitialAd;->show(Lcom/applovin/sdk/AppLovinSdk;Landroid/content/Context;Ljava/lang/String;)V");
  }

  @Override
  public void onAttachedToWindow()
  {
    Logger.d("AppLovin|SafeDK: Execution> Lcom/applovin/adview/AppLovinInterstitialAd;->onAttachedToWindow()V");
    // When disabled, the attach still reaches the superclass but the dialog is never shown.
    if (!DexBridge.isSDKEnabled("com.applovin"))
    {
      super.onAttachedToWindow();
      return;
    }
    StartTimeStats startTimeStats = StartTimeStats.getInstance();
    startTimeStats.startMeasure("com.applovin", "Lcom/applovin/adview/AppLovinInterstitialAd;->onAttachedToWindow()V");
    safedk_AppLovinInterstitialAd_onAttachedToWindow_aadd801feaaf81fde58b237a1e36aff3();
    startTimeStats.stopMeasure("Lcom/applovin/adview/AppLovinInterstitialAd;->onAttachedToWindow()V");
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    // Enabled views measure normally; disabled ones report a 0 by 0 size, since their constructor
    // returned before setting GONE.
    if (DexBridge.isSDKEnabled("com.applovin"))
    {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      return;
    }
    setMeasuredDimension(0, 0);
  }

  public void safedk_AppLovinInterstitialAd_onAttachedToWindow_aadd801feaaf81fde58b237a1e36aff3()
  {
    super.onAttachedToWindow();
    // Shows adDialog after the superclass attach; a null dialog, left by a skipped or failed
    // construction, means nothing is shown.
    if (this.adDialog != null)
      this.adDialog.show();
  }
}
