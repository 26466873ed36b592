/*
 * Hosts the ad player as a PlayerFragment built from the placement, campaign and settings in the
 * intent extras, and tagged and back-stacked as playerFragment. Window focus drives playback.
 * Losing focus asks the top player fragment to pause and records whether it did. Regaining focus
 * reloads the player only when that flag is set, then hides the system bars for full-screen play.
 * A back press first tells the top BaseFragment that the user cancelled. Construction, onCreate
 * and touch dispatch are wrapped in measurement and logging, and a disabled SDK check makes
 * onCreate finish the activity.
 */
package com.bridano.sdkandroid;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.bridano.sdkandroid.core.AppSettings;
import com.bridano.sdkandroid.core.BaseFragment;
import com.bridano.sdkandroid.core.Campaign;
import com.bridano.sdkandroid.core.Placement;

/**
 * Main activity for playing movies.
 */
public class MovieActivity extends Activity {
    /**
     * Set when the player paused because the window lost focus, so that only those pauses are
     * undone by a reload when focus returns.
     */
    private boolean pausedByFocus = false;

    public MovieActivity() {
        this(logConstruction());
        // Ends the measurement that the private constructor may have started.
        StartTimeStats.getInstance().stopMeasure("Lcom/bridano/sdkandroid/MovieActivity;-><init>()V");
    }

    private MovieActivity(StartTimeStats stats) {
        super();
        Logger.d("HostAds|SafeDK: Execution> Lcom/bridano/sdkandroid/MovieActivity;-><init>()V");
        DexBridge.startMeasureIfSDKEnabled("com.bridano|Lcom/bridano/sdkandroid/MovieActivity;-><init>()V");
    }

    // Logs the construction before the measured constructor is entered
    private static StartTimeStats logConstruction() {
        Logger.d("HostAds|SafeDK: Execution> Lcom/bridano/sdkandroid/MovieActivity;-><init>()V");
        return StartTimeStats.getInstance();
    }

    // A null fragment leaves the transaction unchanged
    public static FragmentTransaction addFragment(FragmentTransaction transaction, int containerViewId,
            Fragment fragment, String tag) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/FragmentTransaction;->add(ILandroid/app/Fragment;Ljava/lang/String;)Landroid/app/FragmentTransaction;");
        if (fragment == null) {
            return transaction;
        }
        return transaction.add(containerViewId, fragment, tag);
    }

    // A null intent yields an empty bundle
    public static Bundle getIntentExtras(Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->getExtras()Landroid/os/Bundle;");
        if (intent == null) {
            return (Bundle) DexBridge.generateEmptyObject("Landroid/os/Bundle;");
        }
        return intent.getExtras();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent me) {
        DexBridge.isSDKEnabled("com.bridano");
        DetectTouchUtils.activityOnTouch(me);
        return super.dispatchTouchEvent(me);
    }

    @Override
    public void onBackPressed() {
        // With an empty back stack the press is ignored, so back does not close the activity.
        if (getFragmentManager().getBackStackEntryCount() == 0) {
            return;
        }
        // The top entry's name is used as the fragment tag, because the fragment is added with the
        // same string as both its tag and its back stack name.
        String tag = getFragmentManager().getBackStackEntryAt(getFragmentManager().getBackStackEntryCount() - 1).getName();

        BaseFragment baseFragment = (BaseFragment) getFragmentManager().findFragmentByTag(tag);

        if (baseFragment != null) {
            // The fragment learns of the cancel before super pops the back stack.
            baseFragment.onUserCancel();
        }

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.d("HostAds|SafeDK: Execution> Lcom/bridano/sdkandroid/MovieActivity;->onCreate(Landroid/os/Bundle;)V");
        // When the SDK is disabled, super.onCreate is still called before finishing. Otherwise
        // onCreateInternal calls it exactly once.
        if (!DexBridge.isSDKEnabled("com.bridano")) {
            super.onCreate(savedInstanceState);
            finish();
        }
        else
        {
            StartTimeStats.getInstance().startMeasure("com.bridano","Lcom/bridano/sdkandroid/MovieActivity;->onCreate(Landroid/os/Bundle;)V");
            onCreateInternal(savedInstanceState);
            StartTimeStats.getInstance().stopMeasure("Lcom/bridano/sdkandroid/MovieActivity;->onCreate(Landroid/os/Bundle;)V");
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {
            if (getFragmentManager().getBackStackEntryCount() > 0) {
                String tag = getFragmentManager().getBackStackEntryAt(getFragmentManager().getBackStackEntryCount() - 1).getName();
                // Only a pause caused by focus loss is undone here. The flag is cleared once the
                // top entry is the player, even if no fragment is found under that tag.
                if (pausedByFocus) {
                    if (tag.equals("playerFragment")) {
                        PlayerFragment playerFragment = (PlayerFragment) getFragmentManager().findFragmentByTag(tag);
                        if (playerFragment != null) {
                            playerFragment.reloadPlayer();
                        }
                        pausedByFocus = false;
                    }
                }
            }

            // This hides the system UI so that the video
            // player takes up the entire screen even on devices with no hardware buttons.
            int uiFlags = 0;
            // Navigation is hidden only when the device reports no permanent menu key.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                if (!ViewConfiguration.get(this).hasPermanentMenuKey()) {
                    uiFlags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                }
            }

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                // The layout flags let content draw behind the bars, so the view does not resize
                // when the bars hide.
                uiFlags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_FULLSCREEN;
                if (!ViewConfiguration.get(this).hasPermanentMenuKey()) {
                    uiFlags = uiFlags | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
                }
            }

            // For example, on API 19 with no menu key all six flags are set: hide navigation, the
            // three flags from API 16, layout-hide-navigation and immersive sticky, which keeps
            // the bars hidden after a swipe briefly shows them.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                uiFlags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            }

            // The value stays zero only below API 14, and then the system UI visibility is left
            // unchanged.
            if (uiFlags > 0)
                getWindow().getDecorView().getRootView().setSystemUiVisibility(uiFlags);
        } else {
            if (getFragmentManager().getBackStackEntryCount() > 0) {
                String tag = getFragmentManager().getBackStackEntryAt(getFragmentManager().getBackStackEntryCount() - 1).getName();
                BaseFragment baseFragment = (BaseFragment) getFragmentManager().findFragmentByTag(tag);
                if (tag.equals("playerFragment")) {
                    // Stores whether pausePlayer reported an actual pause, for use when focus
                    // comes back.
                    pausedByFocus = ((PlayerFragment) baseFragment).pausePlayer();
                }
            }
        }

    }

    protected void onCreateInternal(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.vc__activity_movie);

        Placement placement = null;
        Campaign selectedCampaign = null;
        int animation = -1;
        // The bundle can be null when the intent has no extras. All values then keep their
        // defaults, and the fragment receives nulls.
        Bundle bundle = getIntentExtras(getIntent());
        AppSettings settings = null;

        if (bundle != null) {
            placement = (Placement) bundle.getSerializable("placementWithZone");
            selectedCampaign = (Campaign) bundle.getSerializable("campaign");
            // -1 marks a missing animation, which is replaced by the fade-in below.
            animation = bundle.getInt("animation", -1);
            settings = (AppSettings) bundle.getSerializable("settings");
        }

        // On recreation the fragment manager restores the fragment itself, so a new one is added
        // only on the first creation.
        if (savedInstanceState == null) {
            PlayerFragment fragment = PlayerFragment.newInstance(placement, selectedCampaign, settings);
            try {
                // A passed animation id is kept only when it is set and both the application
                // context and its resources are present. Otherwise the fade-in default is used.
                if (animation == -1) {
                    animation = R.animator.vc__fade_in;
                } else if (getApplicationContext() == null) {
                    animation = R.animator.vc__fade_in;
                } else if (getApplicationContext().getResources() == null) {
                    animation = R.animator.vc__fade_in;
                }
            } catch (Resources.NotFoundException e) {
                animation = R.animator.vc__fade_in;
            }

            try {
                // The enter animation is the chosen one and the exit animation slides out to the
                // left. The back stack name equals the tag, and onBackPressed and
                // onWindowFocusChanged rely on that to find this fragment.
                addFragment(
                        getFragmentManager()
                                .beginTransaction()
                                .setCustomAnimations(animation, R.animator.vc__slide_out_left),
                        R.id.vc__container,
                        fragment,
                        "playerFragment"
                )
                        .addToBackStack("playerFragment")
                        .commit();
            } catch (Exception e) {
            }

        }
    }

}
