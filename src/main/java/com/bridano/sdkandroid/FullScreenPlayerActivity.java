/*
 * Plays a video full screen from the URL stored in the intent extra urlOfcampaignToPlay, with a
 * media controller attached, and finishes at once if no such URL is present. The playback position
 * is saved under currentPosition and sought back to when the activity is recreated. onStop pauses
 * the view and onResume starts it again. Construction, onCreate and touch dispatch are wrapped in
 * measurement and logging calls. When the SDK check reports the SDK disabled, onCreate finishes
 * the activity without building the player.
 */
package com.bridano.sdkandroid;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.MediaController;
import android.widget.VideoView;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/*
* Plays the video at the URL passed in the intent extras in full screen.
 */
public class FullScreenPlayerActivity extends Activity {

    /**
     * Set in onCreateInternal and null before that, which is why onResume and onStop check it.
     */
    private VideoView videoView;
    /**
     * Zero means start from the beginning, so a saved position of 0 causes no seek.
     */
    private int savedPosition = 0;

    public FullScreenPlayerActivity() {
        this(logConstruction());
        // Ends the measurement that the private constructor may have started.
        StartTimeStats.getInstance().stopMeasure("Lcom/bridano/sdkandroid/FullScreenPlayerActivity;-><init>()V");
    }

    private FullScreenPlayerActivity(StartTimeStats stats) {
        super();
        Logger.d("HostAds|SafeDK: Execution> Lcom/bridano/sdkandroid/FullScreenPlayerActivity;-><init>()V");
        DexBridge.startMeasureIfSDKEnabled("com.bridano|Lcom/bridano/sdkandroid/FullScreenPlayerActivity;-><init>()V");
    }

    // Logs the construction before the measured constructor is entered
    private static StartTimeStats logConstruction() {
        Logger.d("HostAds|SafeDK: Execution> Lcom/bridano/sdkandroid/FullScreenPlayerActivity;-><init>()V");
        return StartTimeStats.getInstance();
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
        // Every touch is reported to the touch detector before normal dispatch, which decides the
        // return value.
        DetectTouchUtils.activityOnTouch(me);
        return super.dispatchTouchEvent(me);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.d("HostAds|SafeDK: Execution> Lcom/bridano/sdkandroid/FullScreenPlayerActivity;->onCreate(Landroid/os/Bundle;)V");
        // When the SDK is disabled, super.onCreate is still called before finishing, as Android
        // requires.
        if (!DexBridge.isSDKEnabled("com.bridano")) {
            super.onCreate(savedInstanceState);
            finish();
        }
        else
        {
            StartTimeStats.getInstance().startMeasure("com.bridano","Lcom/bridano/sdkandroid/FullScreenPlayerActivity;->onCreate(Landroid/os/Bundle;)V");
            // onCreateInternal calls super.onCreate itself, so that call happens exactly once in
            // either branch.
            onCreateInternal(savedInstanceState);
            StartTimeStats.getInstance().stopMeasure("Lcom/bridano/sdkandroid/FullScreenPlayerActivity;->onCreate(Landroid/os/Bundle;)V");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if ( videoView != null ) {
            // On a fresh launch this follows the start already made in onCreateInternal. After
            // onStop it resumes the paused playback.
            videoView.start();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // keep the playback position so that onCreate can restore it
        super.onSaveInstanceState(outState);
        outState.putInt("currentPosition", videoView.getCurrentPosition());
    }

    @Override
    protected void onStop() {
        super.onStop();
        if ( videoView != null ) {
            videoView.pause();
        }
    }

    protected void onCreateInternal(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vc__activity_full_screen_player);
        videoView = (VideoView) this.findViewById(R.id.vc__fullscreen_player_video_view);
        // Only a recreated activity has saved state, so on first launch the position stays 0.
        if ( savedInstanceState != null ) {
            savedPosition = savedInstanceState.getInt("currentPosition");
        }
        // Each check guards the next one: first the intent, then its extras, then the URL string.
        if ( (getIntent() != null) && (getIntentExtras(getIntent()) != null) && (getIntentExtras(getIntent()).getString("urlOfcampaignToPlay") != null) )
        {
            String url = getIntentExtras(getIntent()).getString("urlOfcampaignToPlay");
            MediaController mediaController = new MediaController(this);
            mediaController.setAnchorView(videoView);
            videoView.setMediaController(mediaController);
            videoView.setVideoPath(url);
            // For example, a saved value of 15000 ms makes playback resume 15 seconds in.
            if ( savedPosition != 0 ) {
                videoView.seekTo(savedPosition);
            }
            videoView.start();
        } else {
            // Without a URL there is nothing to play, so the activity closes.
            finish();
        }
    }

}
