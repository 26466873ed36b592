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
  private AppLovinInterstitialAdDialog adDialog = null;

  public AppLovinInterstitialAd(Context paramContext, AttributeSet paramAttributeSet)
  {
    this(paramContext, paramAttributeSet, StartTimeStats.getInstance());
    Logger.d("AppLovin|SafeDK: Execution> Lcom/applovin/adview/AppLovinInterstitialAd;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
    StartTimeStats.getInstance().stopMeasure("Lcom/applovin/adview/AppLovinInterstitialAd;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
  }

  public AppLovinInterstitialAd(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    this(paramContext, paramAttributeSet, paramInt, StartTimeStats.getInstance());
    Logger.d("AppLovin|SafeDK: Execution> Lcom/applovin/adview/AppLovinInterstitialAd;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
    StartTimeStats.getInstance().stopMeasure("Lcom/applovin/adview/AppLovinInterstitialAd;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
  }

  private AppLovinInterstitialAd(Context paramContext, AttributeSet paramAttributeSet, int paramInt, StartTimeStats paramStartTimeStats)
  {
    super(paramContext, paramAttributeSet, paramInt);
    Logger.d("AppLovin|SafeDK: Execution> Lcom/applovin/adview/AppLovinInterstitialAd;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
    if (!DexBridge.startMeasureIfSDKEnabled("com.applovin|Lcom/applovin/adview/AppLovinInterstitialAd;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V"))
      return;
    AppLovinSdk localAppLovinSdk = AppLovinSdk.getInstance(paramContext);
    if ((localAppLovinSdk != null) && (!localAppLovinSdk.hasCriticalErrors()))
      this.adDialog = new InterstitialAdDialogCreatorImpl().createInterstitialAdDialog(localAppLovinSdk, paramContext);
    setVisibility(8);
  }

  private AppLovinInterstitialAd(Context paramContext, AttributeSet paramAttributeSet, StartTimeStats paramStartTimeStats)
  {
    this(paramContext, paramAttributeSet, 0);
    Logger.d("AppLovin|SafeDK: Execution> Lcom/applovin/adview/AppLovinInterstitialAd;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
    DexBridge.startMeasureIfSDKEnabled("com.applovin|Lcom/applovin/adview/AppLovinInterstitialAd;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
  }

  public static AppLovinInterstitialAdDialog create(AppLovinSdk paramAppLovinSdk, Context paramContext)
  {
    Logger.d("AppLovin|SafeDK: Execution> Lcom/applovin/adview/AppLovinInterstitialAd;->create(Lcom/applovin/sdk/AppLovinSdk;Landroid/content/Context;)Lcom/applovin/adview/AppLovinInterstitialAdDialog;");
    if (!DexBridge.isSDKEnabled("com.applovin"))
      return null;
    StartTimeStats localStartTimeStats = StartTimeStats.getInstance();
    localStartTimeStats.startMeasure("com.applovin", "Lcom/applovin/adview/AppLovinInterstitialAd;->create(Lcom/applovin/sdk/AppLovinSdk;Landroid/content/Context;)Lcom/applovin/adview/AppLovinInterstitialAdDialog;");
    AppLovinInterstitialAdDialog localAppLovinInterstitialAdDialog = safedk_AppLovinInterstitialAd_create_f316b0d7b7af3069385c3345e23f4735(paramAppLovinSdk, paramContext);
    localStartTimeStats.stopMeasure("Lcom/applovin/adview/AppLovinInterstitialAd;->create(Lcom/applovin/sdk/AppLovinSdk;Landroid/content/Context;)Lcom/applovin/adview/AppLovinInterstitialAdDialog;");
    return localAppLovinInterstitialAdDialog;
  }

  @Deprecated
  public static boolean isAdReadyToDisplay(Context paramContext)
  {
    Logger.d("AppLovin|SafeDK: Execution> Lcom/applovin/adview/AppLovinInterstitialAd;->isAdReadyToDisplay(Landroid/content/Context;)Z");
    if (!DexBridge.isSDKEnabled("com.applovin"))
      return false;
    StartTimeStats localStartTimeStats = StartTimeStats.getInstance();
    localStartTimeStats.startMeasure("com.applovin", "Lcom/applovin/adview/AppLovinInterstitialAd;->isAdReadyToDisplay(Landroid/content/Context;)Z");
    boolean bool = safedk_AppLovinInterstitialAd_isAdReadyToDisplay_4d5afd9f52981ceddaa6e9c097c1b0f7(paramContext);
    localStartTimeStats.stopMeasure("Lcom/applovin/adview/AppLovinInterstitialAd;->isAdReadyToDisplay(Landroid/content/Context;)Z");
    return bool;
  }

  public static AppLovinInterstitialAdDialog safedk_AppLovinInterstitialAd_create_f316b0d7b7af3069385c3345e23f4735(AppLovinSdk paramAppLovinSdk, Context paramContext)
  {
    if (paramAppLovinSdk == null)
      throw new IllegalArgumentException("No sdk specified");
    if (paramContext == null)
      throw new IllegalArgumentException("No context specified");
    return new InterstitialAdDialogCreatorImpl().createInterstitialAdDialog(paramAppLovinSdk, paramContext);
  }

  @Deprecated
  public static boolean safedk_AppLovinInterstitialAd_isAdReadyToDisplay_4d5afd9f52981ceddaa6e9c097c1b0f7(Context paramContext)
  {
    return AppLovinSdk.getInstance(paramContext).getAdService().hasPreloadedAd(AppLovinAdSize.INTERSTITIAL);
  }

  @Deprecated
  public static void safedk_AppLovinInterstitialAd_show_2be133ef4782daad58aa169c1180b1dc(Context paramContext, String paramString)
  {
    if (paramContext == null)
      throw new IllegalArgumentException("No context specified");
    AppLovinSdk localAppLovinSdk = AppLovinSdk.getInstance(paramContext);
    if ((localAppLovinSdk != null) && (!localAppLovinSdk.hasCriticalErrors()))
      show(localAppLovinSdk, paramContext, paramString);
  }

  public static void safedk_AppLovinInterstitialAd_show_6e937e6f597dd60b890c23e84785d102(Context paramContext)
  {
    show(paramContext, null);
  }

  @Deprecated
  public static void safedk_AppLovinInterstitialAd_show_af1d2280bc853d8fdd68b0e65439f206(final AppLovinSdk paramAppLovinSdk, final Context paramContext, final String paramString)
  {
    if (paramAppLovinSdk == null)
      throw new IllegalArgumentException("No sdk specified");
    if (paramContext == null)
      throw new IllegalArgumentException("No context specified");
    AppLovinSdkUtils.runOnUiThread(new Runnable()
    {
      @Override
      public void run()
      {
        new InterstitialAdDialogCreatorImpl().createInterstitialAdDialog(paramAppLovinSdk, paramContext).show(paramString);
      }
    });
  }

  public static void show(Context paramContext)
  {
    Logger.d("AppLovin|SafeDK: Execution> Lcom/applovin/adview/AppLovinInterstitialAd;->show(Landroid/content/Context;)V");
    if (!DexBridge.isSDKEnabled("com.applovin"))
      return;
    StartTimeStats localStartTimeStats = StartTimeStats.getInstance();
    localStartTimeStats.startMeasure("com.applovin", "Lcom/applovin/adview/AppLovinInterstitialAd;->show(Landroid/content/Context;)V");
    safedk_AppLovinInterstitialAd_show_6e937e6f597dd60b890c23e84785d102(paramContext);
    localStartTimeStats.stopMeasure("Lcom/applovin/adview/AppLovinInterstitialAd;->show(Landroid/content/Context;)V");
  }

  @Deprecated
  public static void show(Context paramContext, String paramString)
  {
    Logger.d("AppLovin|SafeDK: Execution> Lcom/applovin/adview/AppLovinInterstitialAd;->show(Landroid/content/Context;Ljava/lang/String;)V");
    if (!DexBridge.isSDKEnabled("com.applovin"))
      return;
    StartTimeStats localStartTimeStats = StartTimeStats.getInstance();
    localStartTimeStats.startMeasure("com.applovin", "Lcom/applovin/adview/AppLovinInterstitialAd;->show(Landroid/content/Context;Ljava/lang/String;)V");
    safedk_AppLovinInterstitialAd_show_2be133ef4782daad58aa169c1180b1dc(paramContext, paramString);
    localStartTimeStats.stopMeasure("Lcom/applovin/adview/AppLovinInterstitialAd;->show(Landroid/content/Context;Ljava/lang/String;)V");
  }

  @Deprecated
  public static void show(AppLovinSdk paramAppLovinSdk, Context paramContext, String paramString)
  {
    Logger.d("AppLovin|SafeDK: Execution> Lcom/applovin/adview/AppLovinInterstitialAd;->show(Lcom/applovin/sdk/AppLovinSdk;Landroid/content/Context;Ljava/lang/String;)V");
    if (!DexBridge.isSDKEnabled("com.applovin"))
      return;
    StartTimeStats localStartTimeStats = StartTimeStats.getInstance();
    localStartTimeStats.startMeasure("com.applovin", "Lcom/applovin/adview/AppLovinInterstitialAd;->show(Lcom/applovin/sdk/AppLovinSdk;Landroid/content/Context;Ljava/lang/String;)V");
    safedk_AppLovinInterstitialAd_show_af1d2280bc853d8fdd68b0e65439f206(paramAppLovinSdk, paramContext, paramString);
    localStartTimeStats.stopMeasure("Lcom/applovin/adview/AppLovinInterstitialAd;->show(Lcom/applovin/sdk/AppLovinSdk;Landroid/content/Context;Ljava/lang/String;)V");
  }

  @Override
  public void onAttachedToWindow()
  {
    Logger.d("AppLovin|SafeDK: Execution> Lcom/applovin/adview/AppLovinInterstitialAd;->onAttachedToWindow()V");
    if (!DexBridge.isSDKEnabled("com.applovin"))
    {
      super.onAttachedToWindow();
      return;
    }
    StartTimeStats localStartTimeStats = StartTimeStats.getInstance();
    localStartTimeStats.startMeasure("com.applovin", "Lcom/applovin/adview/AppLovinInterstitialAd;->onAttachedToWindow()V");
    safedk_AppLovinInterstitialAd_onAttachedToWindow_aadd801feaaf81fde58b237a1e36aff3();
    localStartTimeStats.stopMeasure("Lcom/applovin/adview/AppLovinInterstitialAd;->onAttachedToWindow()V");
  }

  @Override
  protected void onMeasure(int paramInt1, int paramInt2)
  {
    if (DexBridge.isSDKEnabled("com.applovin"))
    {
      super.onMeasure(paramInt1, paramInt2);
      return;
    }
    setMeasuredDimension(0, 0);
  }

  public void safedk_AppLovinInterstitialAd_onAttachedToWindow_aadd801feaaf81fde58b237a1e36aff3()
  {
    super.onAttachedToWindow();
    if (this.adDialog != null)
      this.adDialog.show();
  }
}
