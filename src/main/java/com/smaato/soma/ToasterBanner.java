/*
 * Wraps a ToasterLayout ad view and a CloseButtonView in a transparent RelativeLayout. Once built,
 * the banner adds itself to a given parent view and forwards listener, settings, location and
 * loading calls to the layout. Each public method has the same shape: it logs its signature and
 * returns a fixed default (nothing, null, 0 or false) when DexBridge reports the "com.smaato" SDK
 * disabled. Otherwise it brackets a matching safedk_ method between StartTimeStats start and stop
 * measurements keyed by that same signature string. The safedk_ methods do the work, mostly as an
 * anonymous F whose f() or exe() body touches mToasterLayout, followed by execute(). Construction
 * runs init, which builds mToasterLayout, before any forwarding call can reach it.
 */
package com.smaato.soma;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.smaato.soma.debug.Debugger;
import com.smaato.soma.internal.requests.settings.UserSettings;
import com.smaato.soma.internal.utilities.Converter;
import com.smaato.soma.toaster.CloseButtonView;
import com.smaato.soma.toaster.ToasterLayout;

/**
 * Once built, the banner fills its parent's width and is 20 taller than the ad layout, with the
 * close button drawn above that layout.
 */
public class ToasterBanner extends RelativeLayout implements BaseViewInterface {

    /**
     * Receives almost every forwarded call; initInternal replaces it with a new instance, carrying
     * over the previous instance's ad and user settings when both exist.
     */
    private ToasterLayout mToasterLayout;
    /**
     * Its click handler calls disappear(), which only hides the banner and leaves the ad layout in
     * place.
     */
    private CloseButtonView mCloseButton;
    /**
     * Container the banner attaches itself to at the end of initInternal; it must be a ViewGroup,
     * or the cast there throws ClassCastException.
     */
    private View mParentView;
    /**
     * Read only by initInternal, to build the close button and the ToasterLayout; the height
     * lookups there use the View's own getContext() instead.
     */
    private Context mContext;
    /**
     * Stored and returned by this banner alone; nothing in this class passes it to mToasterLayout.
     */
    private boolean mScalingEnabled;

    /**
     * Only swaps the stored context; views already built by initInternal keep the context they
     * were created with.
     */
    public void safedk_ToasterBanner_setContext_a226b413e13bf0002cfbf25b52247a90(Context context) {
        this.mContext = context;
    }

    /**
     * Rebuilds the banner's children from scratch. Existing children are removed first, so a
     * repeated build does not stack a second close button and layout.
     */
    private void initInternal() {
        Debugger.methodStart(new Object() {
        });
        removeAllViews();
        this.mCloseButton = new CloseButtonView(this.mContext);
        // Closing goes through the public disappear(), so the SDK check and timing apply to a tap
        // as well.
        this.mCloseButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                ToasterBanner.this.disappear();
            }
        });
        AdSettings bSettings = null;
        UserSettings uSettings = null;
        // Settings must be read before the field is overwritten below, or the only reference to
        // them is lost.
        if (this.mToasterLayout != null) {
            uSettings = this.mToasterLayout.getUserSettings();
            bSettings = this.mToasterLayout.getAdSettings();
        }
        this.mToasterLayout = new ToasterLayout(this.mContext, this);
        // Settings are copied only as a pair; if just one of the two is non-null, neither is
        // carried over.
        if (!(bSettings == null || uSettings == null)) {
            this.mToasterLayout.setAdSettings(bSettings);
            this.mToasterLayout.setUserSettings(uSettings);
        }
        setBackgroundColor(Color.TRANSPARENT);
        // GONE means the button neither draws nor takes space; nothing in this class sets it
        // visible again.
        this.mCloseButton.setVisibility(View.GONE);
        // The ad layout takes Converter's minimal height, and the banner gets 20 more. For
        // example, a minimal height of 50 gives the layout 50 and the banner 70.
        this.mToasterLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, Converter.getInstance().getMinimalHeight(getContext())));
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, Converter.getInstance().getMinimalHeight(getContext()) + 20));
        if (this.mCloseButton != null) {
            addView(this.mCloseButton);
        }
        if (this.mToasterLayout != null) {
            addView(this.mToasterLayout);
        }
        // Moves the close button to the end of the child order, so it draws above the ad layout
        // that was added after it.
        this.mCloseButton.bringToFront();
        // Self-attach happens only while the banner has no parent, because adding a view that
        // already has one throws IllegalStateException in ViewGroup.addView.
        if (this.mParentView != null && getParent() == null) {
            ViewGroup vg = (ViewGroup) this.mParentView;
            vg.addView(this);
        }
    }

    /**
     * Holds the construction steps the public constructor delegates to. When the SDK check fails,
     * the context and parent stay null and init never runs, so mToasterLayout is never created.
     */
    private ToasterBanner(Context context, View parent, StartTimeStats timerStats) {
        super(context);
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/soma/ToasterBanner;-><init>(Landroid/content/Context;Landroid/view/View;)V");
        // With the SDK disabled the banner stays an empty layout
        if (!DexBridge.startMeasureIfSDKEnabled("com.smaato|Lcom/smaato/soma/ToasterBanner;-><init>(Landroid/content/Context;Landroid/view/View;)V")) {
            return;
        }
        this.mContext = context;
        this.mParentView = parent;
        // init runs through an anonymous F and execute(), the same way the forwarding methods run
        // their bodies.
        new F() {
            public void f() {
                ToasterBanner.this.init();
            }
        }.execute();
    }

    /**
     * Delegates to the private constructor, then ends the construction measurement with
     * stopMeasure on the same signature string.
     */
    public ToasterBanner(Context context, View parent) {
        this(context, parent, StartTimeStats.getInstance());
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/soma/ToasterBanner;-><init>(Landroid/content/Context;Landroid/view/View;)V");
        StartTimeStats.getInstance().stopMeasure("Lcom/smaato/soma/ToasterBanner;-><init>(Landroid/content/Context;Landroid/view/View;)V");
    }

    /**
     * Checks the SDK flag again and times initInternal under its own signature key.
     */
    private void init() {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/soma/ToasterBanner;->init()V");
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.smaato", "Lcom/smaato/soma/ToasterBanner;->init()V");
        initInternal();
        StartTimeStats.getInstance().stopMeasure("Lcom/smaato/soma/ToasterBanner;->init()V");
    }

    /**
     * Listeners are held by mToasterLayout; this banner keeps no list of its own.
     */
    @Override
    public void addAdListener(final AdListenerInterface ali) {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/soma/ToasterBanner;->addAdListener(Lcom/smaato/soma/AdListenerInterface;)V");
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.smaato", "Lcom/smaato/soma/ToasterBanner;->addAdListener(Lcom/smaato/soma/AdListenerInterface;)V");
        safedk_ToasterBanner_addAdListener_697382347dfca36217a9d1f86c6ada43(ali);
        StartTimeStats.getInstance().stopMeasure("Lcom/smaato/soma/ToasterBanner;->addAdListener(Lcom/smaato/soma/AdListenerInterface;)V");
    }

    /**
     * Runs without the SDK check, which the public addAdListener performs before calling here.
     */
    public void safedk_ToasterBanner_addAdListener_697382347dfca36217a9d1f86c6ada43(final AdListenerInterface ali) {
        new F() {
            public void f() {
                ToasterBanner.this.mToasterLayout.addAdListener(ali);
            }
        }.execute();
    }

    /**
     * Sets VISIBLE only when the banner is not already visible, so both GONE and INVISIBLE become
     * VISIBLE.
     */
    public void appear() {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/soma/ToasterBanner;->appear()V");
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.smaato", "Lcom/smaato/soma/ToasterBanner;->appear()V");
        safedk_ToasterBanner_appear_f7dd7581f635e1552820eb4426d45899();
        StartTimeStats.getInstance().stopMeasure("Lcom/smaato/soma/ToasterBanner;->appear()V");
    }

    public void safedk_ToasterBanner_appear_f7dd7581f635e1552820eb4426d45899() {
        Debugger.methodStart(new Object() {
        });
        new F() {
            public void f() {
                if (ToasterBanner.this.getVisibility() != View.VISIBLE) {
                    ToasterBanner.this.setVisibility(View.VISIBLE);
                }
            }
        }.execute();
    }

    /**
     * Loading is left entirely to mToasterLayout; this method only adds the SDK check and timing.
     */
    @Override
    public void asyncLoadNewBanner() {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/soma/ToasterBanner;->asyncLoadNewBanner()V");
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.smaato", "Lcom/smaato/soma/ToasterBanner;->asyncLoadNewBanner()V");
        safedk_ToasterBanner_asyncLoadNewBanner_240023f5250016ecd53626cad6473d69();
        StartTimeStats.getInstance().stopMeasure("Lcom/smaato/soma/ToasterBanner;->asyncLoadNewBanner()V");
    }

    public void safedk_ToasterBanner_asyncLoadNewBanner_240023f5250016ecd53626cad6473d69() {
        new F() {
            public void f() {
                ToasterBanner.this.mToasterLayout.asyncLoadNewBanner();
            }
        }.execute();
    }

    /**
     * Hides with INVISIBLE rather than GONE, so the banner keeps its space. Only a VISIBLE banner
     * is changed, so a GONE one stays GONE.
     */
    public void disappear() {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/soma/ToasterBanner;->disappear()V");
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.smaato", "Lcom/smaato/soma/ToasterBanner;->disappear()V");
        safedk_ToasterBanner_disappear_2f5bda30f69cfef38b42fd62f7811c86();
        StartTimeStats.getInstance().stopMeasure("Lcom/smaato/soma/ToasterBanner;->disappear()V");
    }

    public void safedk_ToasterBanner_disappear_2f5bda30f69cfef38b42fd62f7811c86() {
        Debugger.methodStart(new Object() {
        });
        new F() {
            public void f() {
                if (ToasterBanner.this.getVisibility() == View.VISIBLE) {
                    ToasterBanner.this.setVisibility(View.INVISIBLE);
                }
            }
        }.execute();
    }

    /**
     * The inner layout is torn down first, and then the banner is hidden the same way as in
     * disappear(). The banner itself stays attached to its parent.
     */
    public void disappearAndDestroy() {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/soma/ToasterBanner;->disappearAndDestroy()V");
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.smaato", "Lcom/smaato/soma/ToasterBanner;->disappearAndDestroy()V");
        safedk_ToasterBanner_disappearAndDestroy_63efe8e216b637dd0e71873414dcfd9d();
        StartTimeStats.getInstance().stopMeasure("Lcom/smaato/soma/ToasterBanner;->disappearAndDestroy()V");
    }

    /**
     * Both steps run inside the one f() body, so the layout teardown and the visibility change go
     * through a single execute().
     */
    public void safedk_ToasterBanner_disappearAndDestroy_63efe8e216b637dd0e71873414dcfd9d() {
        new F() {
            public void f() {
                ToasterBanner.this.mToasterLayout.disappearAndDestroy();
                if (ToasterBanner.this.getVisibility() == View.VISIBLE) {
                    ToasterBanner.this.setVisibility(View.INVISIBLE);
                }
            }
        }.execute();
    }

    /**
     * Returns null while the SDK is disabled, so callers need a null case.
     */
    @Override
    public AdSettings getAdSettings() {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/soma/ToasterBanner;->getAdSettings()Lcom/smaato/soma/AdSettings;");
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            return null;
        }
        StartTimeStats.getInstance().startMeasure("com.smaato", "Lcom/smaato/soma/ToasterBanner;->getAdSettings()Lcom/smaato/soma/AdSettings;");
        AdSettings ret = safedk_ToasterBanner_getAdSettings_1c0e151e3493d2bf37613ab276fa1bd0();
        StartTimeStats.getInstance().stopMeasure("Lcom/smaato/soma/ToasterBanner;->getAdSettings()Lcom/smaato/soma/AdSettings;");
        return ret;
    }

    /**
     * Returns whatever execute() yields, cast to AdSettings; exe() reads the settings from
     * mToasterLayout.
     */
    public AdSettings safedk_ToasterBanner_getAdSettings_1c0e151e3493d2bf37613ab276fa1bd0() {
        return (AdSettings) new F() {
            private AdSettings adSettings;

            public AdSettings exe() {
                this.adSettings = ToasterBanner.this.mToasterLayout.getAdSettings();
                return this.adSettings;
            }
        }.execute();
    }

    /**
     * Reports mToasterLayout's color, not this view's background, which initInternal sets
     * transparent. The disabled default 0 equals Color.TRANSPARENT.
     */
    @Override
    public int getBackgroundColor() {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/soma/ToasterBanner;->getBackgroundColor()I");
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            return 0;
        }
        StartTimeStats.getInstance().startMeasure("com.smaato", "Lcom/smaato/soma/ToasterBanner;->getBackgroundColor()I");
        int ret = safedk_ToasterBanner_getBackgroundColor_53f5680df730c8cec8233c04e2b4cd30();
        StartTimeStats.getInstance().stopMeasure("Lcom/smaato/soma/ToasterBanner;->getBackgroundColor()I");
        return ret;
    }

    public int safedk_ToasterBanner_getBackgroundColor_53f5680df730c8cec8233c04e2b4cd30() {
        // The Integer that execute() yields is unboxed with intValue().
        return ((Integer) new F() {
            private Integer color;

            public Integer exe() {
                this.color = Integer.valueOf(ToasterBanner.this.mToasterLayout.getBackgroundColor());
                return this.color;
            }
        }.execute()).intValue();
    }

    /**
     * Returns null while the SDK is disabled; otherwise it returns the UserSettings held by
     * mToasterLayout.
     */
    @Override
    public UserSettings getUserSettings() {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/soma/ToasterBanner;->getUserSettings()Lcom/smaato/soma/internal/requests/settings/UserSettings;");
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            return null;
        }
        StartTimeStats.getInstance().startMeasure("com.smaato", "Lcom/smaato/soma/ToasterBanner;->getUserSettings()Lcom/smaato/soma/internal/requests/settings/UserSettings;");
        UserSettings ret = safedk_ToasterBanner_getUserSettings_8c78b0234dbcafac475cca909211340a();
        StartTimeStats.getInstance().stopMeasure("Lcom/smaato/soma/ToasterBanner;->getUserSettings()Lcom/smaato/soma/internal/requests/settings/UserSettings;");
        return ret;
    }

    /**
     * Returns execute()'s result cast to UserSettings; exe() reads the settings from
     * mToasterLayout.
     */
    public UserSettings safedk_ToasterBanner_getUserSettings_8c78b0234dbcafac475cca909211340a() {
        return (UserSettings) new F() {
            private UserSettings settings;

            public UserSettings exe() {
                this.settings = ToasterBanner.this.mToasterLayout.getUserSettings();
                return this.settings;
            }
        }.execute();
    }

    /**
     * Returns false while the SDK is disabled, which callers cannot tell apart from the layout
     * reporting updates off.
     */
    @Override
    public boolean isLocationUpdateEnabled() {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/soma/ToasterBanner;->isLocationUpdateEnabled()Z");
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            return false;
        }
        StartTimeStats.getInstance().startMeasure("com.smaato", "Lcom/smaato/soma/ToasterBanner;->isLocationUpdateEnabled()Z");
        boolean ret = safedk_ToasterBanner_isLocationUpdateEnabled_99e22b141fbd85a738721279fc5a1dc4();
        StartTimeStats.getInstance().stopMeasure("Lcom/smaato/soma/ToasterBanner;->isLocationUpdateEnabled()Z");
        return ret;
    }

    /**
     * The Boolean that execute() yields is unboxed with booleanValue().
     */
    public boolean safedk_ToasterBanner_isLocationUpdateEnabled_99e22b141fbd85a738721279fc5a1dc4() {
        return ((Boolean) new F() {
            private boolean locationUpdateStatus;

            public Boolean exe() {
                this.locationUpdateStatus = ToasterBanner.this.mToasterLayout.isLocationUpdateEnabled();
                return Boolean.valueOf(this.locationUpdateStatus);
            }
        }.execute()).booleanValue();
    }

    /**
     * Declared final, so subclasses cannot change how the flag is reported.
     */
    @Override
    public final boolean isScalingEnabled() {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/soma/ToasterBanner;->isScalingEnabled()Z");
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            return false;
        }
        StartTimeStats.getInstance().startMeasure("com.smaato", "Lcom/smaato/soma/ToasterBanner;->isScalingEnabled()Z");
        boolean isScalingEnabledInternal = safedk_ToasterBanner_isScalingEnabled_8450d99595ddf681c6f639ccc7ab88b9();
        StartTimeStats.getInstance().stopMeasure("Lcom/smaato/soma/ToasterBanner;->isScalingEnabled()Z");
        return isScalingEnabledInternal;
    }

    /**
     * Reads mScalingEnabled directly, with no F wrapper, because the flag lives on this banner
     * rather than on mToasterLayout.
     */
    public boolean safedk_ToasterBanner_isScalingEnabled_8450d99595ddf681c6f639ccc7ab88b9() {
        return this.mScalingEnabled;
    }

    /**
     * With the SDK disabled the banner measures 0 by 0 and takes no room in its parent; otherwise
     * RelativeLayout measures its children as usual.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (DexBridge.isSDKEnabled("com.smaato")) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            setMeasuredDimension(0, 0);
        }
    }

    /**
     * Returns false both when the SDK is disabled and when the layout removes nothing, so a false
     * result alone does not say which case occurred.
     */
    @Override
    public boolean removeAdListener(final AdListenerInterface ali) {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/soma/ToasterBanner;->removeAdListener(Lcom/smaato/soma/AdListenerInterface;)Z");
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            return false;
        }
        StartTimeStats.getInstance().startMeasure("com.smaato", "Lcom/smaato/soma/ToasterBanner;->removeAdListener(Lcom/smaato/soma/AdListenerInterface;)Z");
        boolean ret = safedk_ToasterBanner_removeAdListener_f77ecbdb8215b6c14f9c97bb72c17132(ali);
        StartTimeStats.getInstance().stopMeasure("Lcom/smaato/soma/ToasterBanner;->removeAdListener(Lcom/smaato/soma/AdListenerInterface;)Z");
        return ret;
    }

    /**
     * The layout's boolean result is boxed inside exe() and unboxed again after execute().
     */
    public boolean safedk_ToasterBanner_removeAdListener_f77ecbdb8215b6c14f9c97bb72c17132(final AdListenerInterface ali) {
        return ((Boolean) new F() {
            private boolean listenerRemoved;

            public Boolean exe() {
                this.listenerRemoved = ToasterBanner.this.mToasterLayout.removeAdListener(ali);
                return Boolean.valueOf(this.listenerRemoved);
            }
        }.execute()).booleanValue();
    }

    /**
     * These are the settings that initInternal carries over, together with the user settings,
     * whenever mToasterLayout is rebuilt.
     */
    @Override
    public void setAdSettings(AdSettings bSettings) {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/soma/ToasterBanner;->setAdSettings(Lcom/smaato/soma/AdSettings;)V");
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.smaato", "Lcom/smaato/soma/ToasterBanner;->setAdSettings(Lcom/smaato/soma/AdSettings;)V");
        safedk_ToasterBanner_setAdSettings_9560bd0e2276381600544d6406f64eb3(bSettings);
        StartTimeStats.getInstance().stopMeasure("Lcom/smaato/soma/ToasterBanner;->setAdSettings(Lcom/smaato/soma/AdSettings;)V");
    }

    public void safedk_ToasterBanner_setAdSettings_9560bd0e2276381600544d6406f64eb3(final AdSettings bSettings) {
        new F() {
            public void f() {
                ToasterBanner.this.mToasterLayout.setAdSettings(bSettings);
            }
        }.execute();
    }

    /**
     * The state listener is handed straight to mToasterLayout; this banner keeps no reference to
     * it.
     */
    @Override
    public void setBannerStateListener(BannerStateListener bannerStateListener) {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/soma/ToasterBanner;->setBannerStateListener(Lcom/smaato/soma/BannerStateListener;)V");
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.smaato", "Lcom/smaato/soma/ToasterBanner;->setBannerStateListener(Lcom/smaato/soma/BannerStateListener;)V");
        safedk_ToasterBanner_setBannerStateListener_895c45d735a974afa171bf783db3b56e(bannerStateListener);
        StartTimeStats.getInstance().stopMeasure("Lcom/smaato/soma/ToasterBanner;->setBannerStateListener(Lcom/smaato/soma/BannerStateListener;)V");
    }

    public void safedk_ToasterBanner_setBannerStateListener_895c45d735a974afa171bf783db3b56e(final BannerStateListener bannerStateListener) {
        new F() {
            public void f() {
                ToasterBanner.this.mToasterLayout.setBannerStateListener(bannerStateListener);
            }
        }.execute();
    }

    /**
     * Gated, timed form of the context setter at the top of the class.
     */
    public void setContext(Context context) {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/soma/ToasterBanner;->setContext(Landroid/content/Context;)V");
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.smaato", "Lcom/smaato/soma/ToasterBanner;->setContext(Landroid/content/Context;)V");
        safedk_ToasterBanner_setContext_a226b413e13bf0002cfbf25b52247a90(context);
        StartTimeStats.getInstance().stopMeasure("Lcom/smaato/soma/ToasterBanner;->setContext(Landroid/content/Context;)V");
    }

    /**
     * Only the layout stores this flag; this banner keeps no copy of its own.
     */
    @Override
    public void setLocationUpdateEnabled(boolean enabled) {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/soma/ToasterBanner;->setLocationUpdateEnabled(Z)V");
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.smaato", "Lcom/smaato/soma/ToasterBanner;->setLocationUpdateEnabled(Z)V");
        safedk_ToasterBanner_setLocationUpdateEnabled_911f9a0ed7b33578c26b27094f4803a0(enabled);
        StartTimeStats.getInstance().stopMeasure("Lcom/smaato/soma/ToasterBanner;->setLocationUpdateEnabled(Z)V");
    }

    public void safedk_ToasterBanner_setLocationUpdateEnabled_911f9a0ed7b33578c26b27094f4803a0(final boolean enabled) {
        new F() {
            public void f() {
                ToasterBanner.this.mToasterLayout.setLocationUpdateEnabled(enabled);
            }
        }.execute();
    }

    /**
     * Declared final, so subclasses cannot change how the flag is stored.
     */
    @Override
    public final void setScalingEnabled(boolean enabled) {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/soma/ToasterBanner;->setScalingEnabled(Z)V");
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.smaato", "Lcom/smaato/soma/ToasterBanner;->setScalingEnabled(Z)V");
        safedk_ToasterBanner_setScalingEnabled_d496f3f1bff2f6b290bb01402fa8f951(enabled);
        StartTimeStats.getInstance().stopMeasure("Lcom/smaato/soma/ToasterBanner;->setScalingEnabled(Z)V");
    }

    /**
     * Plain field write with no F wrapper; in this class only isScalingEnabled reads the flag
     * back.
     */
    public void safedk_ToasterBanner_setScalingEnabled_d496f3f1bff2f6b290bb01402fa8f951(boolean scalingEnabled) {
        this.mScalingEnabled = scalingEnabled;
    }

    /**
     * The user settings replace the ones held by mToasterLayout. They are carried into a rebuilt
     * layout only together with ad settings.
     */
    @Override
    public void setUserSettings(final UserSettings uSettings) {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/soma/ToasterBanner;->setUserSettings(Lcom/smaato/soma/internal/requests/settings/UserSettings;)V");
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.smaato", "Lcom/smaato/soma/ToasterBanner;->setUserSettings(Lcom/smaato/soma/internal/requests/settings/UserSettings;)V");
        safedk_ToasterBanner_setUserSettings_d3724c46a11fbb13bc9dff9b05fbd900(uSettings);
        StartTimeStats.getInstance().stopMeasure("Lcom/smaato/soma/ToasterBanner;->setUserSettings(Lcom/smaato/soma/internal/requests/settings/UserSettings;)V");
    }

    public void safedk_ToasterBanner_setUserSettings_d3724c46a11fbb13bc9dff9b05fbd900(final UserSettings uSettings) {
        new F() {
            public void f() {
                ToasterBanner.this.mToasterLayout.setUserSettings(uSettings);
            }
        }.execute();
    }
}
