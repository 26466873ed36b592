/*
 * Plays one video into a SurfaceView and overlay found in the host activity's layout, using a
 * MediaPlayer the fragment builds in onStart and releases in onStop, and keeps the playback
 * position across a stop and start. onCreate reads the video path and an optional campaign from
 * the arguments, onActivityCreated finds the views and registers a surface callback, onStart
 * creates the player and calls prepareAsync, and onPrepared sizes the view, seeks or starts, and
 * posts a progress runnable on a new Handler. Player events, play state and overlay touches go to
 * a PlayerListener. Each public or callback entry first asks DexBridge.isSDKEnabled and, when it
 * is on, runs the matching Internal method between StartTimeStats startMeasure and stopMeasure.
 * When it is off, the lifecycle overrides still call their super method. The enabled flag, cleared
 * by disable, makes onCreate, onActivityCreated, onStart and onStop skip their setup and release
 * work.
 */
package com.bridano.sdkandroid;

import android.Manifest;
import android.app.Fragment;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.bridano.sdkandroid.core.AdTracking;
import com.bridano.sdkandroid.core.Campaign;
import com.bridano.sdkandroid.core.CrashReporter;
import com.bridano.sdkandroid.core.SdkLog;
import com.bridano.sdkandroid.core.SdkLog.LogLevel;
import com.bridano.sdkandroid.core.EventTracker;
import com.bridano.sdkandroid.core.Permissions;
import com.bridano.sdkandroid.core.Preferences;

public class PlayerWorkerFragment extends Fragment
		implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnSeekCompleteListener, View.OnTouchListener {

	/**
	 * URI string taken from the arguments in onCreate and parsed with Uri.parse when the player is
	 * built.
	 */
	private String videoPath;
	/**
	 * Non-null from startPlaybackInternal until releasePlayerInternal. It is also set back to null
	 * when setup throws, so every null check here means that no player exists.
	 */
	private MediaPlayer mediaPlayer;
	private SurfaceView surfaceView;
	/**
	 * Holds the registered PlayerSurfaceCallback. The null check before each registration keeps
	 * onActivityCreated and onStart from adding a second one, and clearing it on release lets the
	 * next onStart register again.
	 */
	private SurfaceHolder.Callback surfaceCallback;
	private LinearLayout gradientOverlay;
	/**
	 * Set true in onStart and onPrepared, and false when the player is stopped for a background
	 * stop or released.
	 */
	private boolean ready = true;
	/**
	 * -1 means there is no position to restore. Otherwise it holds the milliseconds read in
	 * onStop, and onPrepared then seeks there instead of starting at once.
	 */
	private int savedPosition = -1;
	/**
	 * Length in milliseconds read in onPrepared; onTouchInternal only reports touches while the
	 * current position is below it.
	 */
	private int duration;
	/**
	 * The handler and the runnable are created anew on each prepare and are read from outside
	 * through the static accessors at the end.
	 */
	private Handler handler;
	private Runnable progressRunnable;
	private PlayerListener listener;
	/**
	 * Follows the user's last toggle, so that after the player is rebuilt onPrepared and
	 * onSeekComplete start playback only if the user had not paused.
	 */
	private boolean autoPlay = true;
	private boolean enabled = true;
	/**
	 * Optional; used for the ad-video-start event and attached to crash reports.
	 */
	private Campaign campaign;

	/**
	 * When the SDK check fails, this returns DexBridge.generateEmptyObject instead of a fragment
	 * built with arguments.
	 */
	public static PlayerWorkerFragment newInstance(String videoPath, Campaign campaign) {
		Logger.d("SampleStudio|SafeDK: Execution> Lcom/bridano/sdkandroid/PlayerWorkerFragment;->xo2cHj6Qcg(Ljava/lang/String;Lcom/bridano/sdkandroid/core/jjuxh62fd0;)Lcom/bridano/sdkandroid/PlayerWorkerFragment;");
		if (!DexBridge.isSDKEnabled("com.bridano")) {
			return (PlayerWorkerFragment) DexBridge.generateEmptyObject("Lcom/bridano/sdkandroid/PlayerWorkerFragment;");
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.bridano", "Lcom/bridano/sdkandroid/PlayerWorkerFragment;->xo2cHj6Qcg(Ljava/lang/String;Lcom/bridano/sdkandroid/core/jjuxh62fd0;)Lcom/bridano/sdkandroid/PlayerWorkerFragment;");
		PlayerWorkerFragment fragment = newInstanceInternal(videoPath, campaign);
		instance.stopMeasure("Lcom/bridano/sdkandroid/PlayerWorkerFragment;->xo2cHj6Qcg(Ljava/lang/String;Lcom/bridano/sdkandroid/core/jjuxh62fd0;)Lcom/bridano/sdkandroid/PlayerWorkerFragment;");
		return fragment;
	}

	/**
	 * The campaign is stored only when non-null, so onCreate's containsKey check tells the two
	 * cases apart, and no start event is tracked without a campaign.
	 */
	public static PlayerWorkerFragment newInstanceInternal(String videoPath, Campaign campaign) {
		PlayerWorkerFragment f = new PlayerWorkerFragment();
		Bundle args = new Bundle();
		args.putString("VIDEO_PATH_KEY", videoPath);
		if (campaign!=null) {
			args.putSerializable("AD_VIDEO_START_CAMPAIGN", campaign);
		}
		f.setArguments(args);

		return f;
	}
	
	/**
	 * The framework re-creates fragments through a public no-argument constructor, so any setup
	 * has to come from the arguments and not from this constructor.
	 */
	public PlayerWorkerFragment() {
		super();
		Logger.d("SampleStudio|SafeDK: Execution> Lcom/bridano/sdkandroid/PlayerWorkerFragment;-><init>()V");
		StartTimeStats instance = StartTimeStats.getInstance();
		Logger.d("SampleStudio|SafeDK: Execution> Lcom/bridano/sdkandroid/PlayerWorkerFragment;-><init>()V");
		DexBridge.startMeasureIfSDKEnabled("com.bridano|Lcom/bridano/sdkandroid/PlayerWorkerFragment;-><init>()V");
		instance.stopMeasure("Lcom/bridano/sdkandroid/PlayerWorkerFragment;-><init>()V");
	}
	
	public void disable() {
		Logger.d("SampleStudio|SafeDK: Execution> Lcom/bridano/sdkandroid/PlayerWorkerFragment;->sjExN1iyoF()V");
		if (!DexBridge.isSDKEnabled("com.bridano")) {
			return;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.bridano", "Lcom/bridano/sdkandroid/PlayerWorkerFragment;->sjExN1iyoF()V");
		disableInternal();
		instance.stopMeasure("Lcom/bridano/sdkandroid/PlayerWorkerFragment;->sjExN1iyoF()V");
	}

	/**
	 * The flag is cleared before the release, so later lifecycle calls do not rebuild the player
	 * or register the surface again.
	 */
	public void disableInternal() {
		enabled = false;
		releasePlayer();
	}
	
	public boolean pausePlayback() {
		Logger.d("SampleStudio|SafeDK: Execution> Lcom/bridano/sdkandroid/PlayerWorkerFragment;->BqB6UkL6xP()Z");
		if (!DexBridge.isSDKEnabled("com.bridano")) {
			return false;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.bridano", "Lcom/bridano/sdkandroid/PlayerWorkerFragment;->BqB6UkL6xP()Z");
		boolean paused = pausePlaybackInternal();
		instance.stopMeasure("Lcom/bridano/sdkandroid/PlayerWorkerFragment;->BqB6UkL6xP()Z");
		return paused;
	}

	/**
	 * Returns true only when something was playing and is now paused. Unlike
	 * togglePlayPauseInternal, it leaves autoPlay and the listener's state untouched.
	 */
	public boolean pausePlaybackInternal() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			
			return true;
		}
		
		return false;
	}
	
	public void resumePlayback() {
		Logger.d("SampleStudio|SafeDK: Execution> Lcom/bridano/sdkandroid/PlayerWorkerFragment;->Lppd7VjYQM()V");
		if (!DexBridge.isSDKEnabled("com.bridano")) {
			return;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.bridano", "Lcom/bridano/sdkandroid/PlayerWorkerFragment;->Lppd7VjYQM()V");
		resumePlaybackInternal();
		instance.stopMeasure("Lcom/bridano/sdkandroid/PlayerWorkerFragment;->Lppd7VjYQM()V");
	}

	/**
	 * Starts the player only when it exists and is not playing. The listener gets no state change.
	 */
	public void resumePlaybackInternal() {
		if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
			mediaPlayer.start();
		}
	}
	
	public void refreshLayout() {
		Logger.d("SampleStudio|SafeDK: Execution> Lcom/bridano/sdkandroid/PlayerWorkerFragment;->gcdN1mkne8()V");
		if (!DexBridge.isSDKEnabled("com.bridano")) {
			return;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.bridano", "Lcom/bridano/sdkandroid/PlayerWorkerFragment;->gcdN1mkne8()V");
		refreshLayoutInternal();
		instance.stopMeasure("Lcom/bridano/sdkandroid/PlayerWorkerFragment;->gcdN1mkne8()V");
	}

	/**
	 * The resize reads the video size from the player, so it is skipped until a player exists.
	 */
	public void refreshLayoutInternal() {
		if (mediaPlayer != null) {
			resizeVideoView();
		}
	}
	
	public void togglePlayPause() {
		Logger.d("SampleStudio|SafeDK: Execution> Lcom/bridano/sdkandroid/PlayerWorkerFragment;->xo2cHj6Qcg()V");
		if (!DexBridge.isSDKEnabled("com.bridano")) {
			return;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.bridano", "Lcom/bridano/sdkandroid/PlayerWorkerFragment;->xo2cHj6Qcg()V");
		togglePlayPauseInternal();
		instance.stopMeasure("Lcom/bridano/sdkandroid/PlayerWorkerFragment;->xo2cHj6Qcg()V");
	}

	/**
	 * Pauses or starts the player and passes 0 for paused or 1 for playing to setPlayerState.
	 * Storing the choice in autoPlay carries it across a rebuild: if the user pauses at 12 s and
	 * the app then goes to the background, onStop saves 12000, onPrepared seeks there, and
	 * onSeekComplete sees autoPlay false and stays paused.
	 */
	public void togglePlayPauseInternal() {
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				autoPlay = false;
				mediaPlayer.pause();

				if (listener!=null) {
					listener.setPlayerState(0);
				}
			} else {
				autoPlay = true;
				mediaPlayer.start();

				if (listener!=null) {
					listener.setPlayerState(1);
				}
			}
		}
	}
	
	public void setListener(PlayerListener listener) {
		Logger.d("SampleStudio|SafeDK: Execution> Lcom/bridano/sdkandroid/PlayerWorkerFragment;->xo2cHj6Qcg(Lcom/bridano/sdkandroid/ecr3fb2z23;)V");
		if (!DexBridge.isSDKEnabled("com.bridano")) {
			return;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.bridano", "Lcom/bridano/sdkandroid/PlayerWorkerFragment;->xo2cHj6Qcg(Lcom/bridano/sdkandroid/ecr3fb2z23;)V");
		setListenerInternal(listener);
		instance.stopMeasure("Lcom/bridano/sdkandroid/PlayerWorkerFragment;->xo2cHj6Qcg(Lcom/bridano/sdkandroid/ecr3fb2z23;)V");
	}

	public void setListenerInternal(PlayerListener listener) {
		this.listener = listener;
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		Logger.d("SampleStudio|SafeDK: Execution> Lcom/bridano/sdkandroid/PlayerWorkerFragment;->onActivityCreated(Landroid/os/Bundle;)V");
		if (!DexBridge.isSDKEnabled("com.bridano")) {
			super.onActivityCreated(savedInstanceState);
			return;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.bridano", "Lcom/bridano/sdkandroid/PlayerWorkerFragment;->onActivityCreated(Landroid/os/Bundle;)V");
		onActivityCreatedInternal(savedInstanceState);
		instance.stopMeasure("Lcom/bridano/sdkandroid/PlayerWorkerFragment;->onActivityCreated(Landroid/os/Bundle;)V");
	}

	/**
	 * The views are looked up in the activity's layout, not in a view of this fragment. When the
	 * overlay is missing, the call on null throws, and the catch logs it so the surface can still
	 * be set up.
	 */
	public void onActivityCreatedInternal(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if (enabled) {
			surfaceView = (SurfaceView) getActivity().findViewById(R.id.vc__surfaceview);
			gradientOverlay = (LinearLayout) getActivity().findViewById(R.id.vc__gradient_overlay);
			try {
				gradientOverlay.setOnTouchListener(this);
			} catch (Exception ex) {
				SdkLog.log(false, "PlayerWorkerFragment", "ShadowLayoutMain is " +
						"null. Can't add a Touch listener. Exception : \n" + Log.getStackTraceString(ex), LogLevel.LOG_DEV);
			}

			// Register playerWorkerFragment with the surface view
			if (surfaceView != null && surfaceView.getHolder() != null) {
				// Skipped when onStart has already registered a callback, so the holder never
				// holds two of them.
				if (surfaceCallback == null) {
					surfaceCallback = createSurfaceCallback();
					surfaceView.getHolder().addCallback(surfaceCallback);
				}
			}
		}
	}

	@Override
	public void onCompletion(final MediaPlayer mp) {
		Logger.d("SampleStudio|SafeDK: Execution> Lcom/bridano/sdkandroid/PlayerWorkerFragment;->onCompletion(Landroid/media/MediaPlayer;)V");
		if (!DexBridge.isSDKEnabled("com.bridano")) {
			return;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.bridano", "Lcom/bridano/sdkandroid/PlayerWorkerFragment;->onCompletion(Landroid/media/MediaPlayer;)V");
		onCompletionInternal(mp);
		instance.stopMeasure("Lcom/bridano/sdkandroid/PlayerWorkerFragment;->onCompletion(Landroid/media/MediaPlayer;)V");
	}

	/**
	 * No other handling happens here; the listener decides what follows the end of the video.
	 */
	public void onCompletionInternal(MediaPlayer mp) {
		if (listener!=null)
			listener.onVideoCompleted();
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		Logger.d("SampleStudio|SafeDK: Execution> Lcom/bridano/sdkandroid/PlayerWorkerFragment;->onCreate(Landroid/os/Bundle;)V");
		if (!DexBridge.isSDKEnabled("com.bridano")) {
			super.onCreate(savedInstanceState);
			return;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.bridano", "Lcom/bridano/sdkandroid/PlayerWorkerFragment;->onCreate(Landroid/os/Bundle;)V");
		onCreateInternal(savedInstanceState);
		instance.stopMeasure("Lcom/bridano/sdkandroid/PlayerWorkerFragment;->onCreate(Landroid/os/Bundle;)V");
	}

	/**
	 * setRetainInstance(true) keeps this instance, and with it the player and fields, across a
	 * configuration change. onStopInternal relies on that when it skips the release. The
	 * ad-video-start event is only tracked when Preferences has an instance and a session id.
	 */
	public void onCreateInternal(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (enabled) {
			setRetainInstance(true);
			if (getArguments() != null) {
				videoPath = getArguments().getString("VIDEO_PATH_KEY");
				if (getArguments().containsKey("AD_VIDEO_START_CAMPAIGN")) {
					campaign = (Campaign) getArguments().getSerializable("AD_VIDEO_START_CAMPAIGN");
					if (Preferences.getInstance() != null && Preferences.getInstance().getSessionId() != null) {
						EventTracker.track(AdTracking.getInstance(), campaign, Campaign.TrackingEvent.AdVideoStart, null, Preferences.getInstance().getSessionId(), "PlayerWorkerFragment");
					}
				}
			}
		}
	}

	@Override
	public boolean onError(final MediaPlayer mp, final int what, final int extra) {
		Logger.d("SampleStudio|SafeDK: Execution> Lcom/bridano/sdkandroid/PlayerWorkerFragment;->onError(Landroid/media/MediaPlayer;II)Z");
		if (!DexBridge.isSDKEnabled("com.bridano")) {
			return false;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.bridano", "Lcom/bridano/sdkandroid/PlayerWorkerFragment;->onError(Landroid/media/MediaPlayer;II)Z");
		boolean handled = onErrorInternal(mp, what, extra);
		instance.stopMeasure("Lcom/bridano/sdkandroid/PlayerWorkerFragment;->onError(Landroid/media/MediaPlayer;II)Z");
		return handled;
	}

	/**
	 * Returning true tells MediaPlayer that the error has been handled, so it does not go on to
	 * call onCompletion.
	 */
	public boolean onErrorInternal(MediaPlayer mp, int what, int extra) {
		if (listener!=null)
			listener.onPlayerError();

		return true;
	}

	@Override
	public void onPause() {
		Logger.d("SampleStudio|SafeDK: Execution> Lcom/bridano/sdkandroid/PlayerWorkerFragment;->onPause()V");
		if (!DexBridge.isSDKEnabled("com.bridano")) {
			super.onPause();
			return;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.bridano", "Lcom/bridano/sdkandroid/PlayerWorkerFragment;->onPause()V");
		onPauseInternal();
		instance.stopMeasure("Lcom/bridano/sdkandroid/PlayerWorkerFragment;->onPause()V");
	}

	/**
	 * Only hides the surface; the player keeps its state until onStop.
	 */
	public void onPauseInternal() {
		super.onPause();

		if (surfaceView != null)
			surfaceView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onPrepared(final MediaPlayer mp) {
		Logger.d("SampleStudio|SafeDK: Execution> Lcom/bridano/sdkandroid/PlayerWorkerFragment;->onPrepared(Landroid/media/MediaPlayer;)V");
		if (!DexBridge.isSDKEnabled("com.bridano")) {
			return;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.bridano", "Lcom/bridano/sdkandroid/PlayerWorkerFragment;->onPrepared(Landroid/media/MediaPlayer;)V");
		onPreparedInternal(mp);
		instance.stopMeasure("Lcom/bridano/sdkandroid/PlayerWorkerFragment;->onPrepared(Landroid/media/MediaPlayer;)V");
	}

	/**
	 * A null player is reported as an error with no further setup. A saved position takes
	 * precedence over autoPlay, and in that case starting waits for onSeekComplete. The new
	 * Handler binds to the looper of the thread running this callback, and each prepare replaces
	 * the previous handler and runnable.
	 */
	public void onPreparedInternal(MediaPlayer mp) {
		if (mp==null) {
			if (listener!=null)
				listener.onPlayerError();

			return;
		}

		duration = mp.getDuration();

		if (surfaceView != null) {
			resizeVideoView();
		}

		if (savedPosition != -1) {
			mp.seekTo(savedPosition);
		} else if (autoPlay) {
			mp.start();

			if (listener!=null) {
				listener.setPlayerState(1);
			}
		}
		ready = true;
		handler = new Handler();
		progressRunnable = new PlaybackRunnable(this);

		handler.post(progressRunnable);

		// The listener is told true on every prepare, including after a rebuild that follows
		// onStop.
		if (listener!=null)
			listener.onMuteChanged(true);
	}

	@Override
	public void onResume() {
		Logger.d("SampleStudio|SafeDK: Execution> Lcom/bridano/sdkandroid/PlayerWorkerFragment;->onResume()V");
		if (!DexBridge.isSDKEnabled("com.bridano")) {
			super.onResume();
			return;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.bridano", "Lcom/bridano/sdkandroid/PlayerWorkerFragment;->onResume()V");
		onResumeInternal();
		instance.stopMeasure("Lcom/bridano/sdkandroid/PlayerWorkerFragment;->onResume()V");
	}

	/**
	 * The surface is shown again before super.onResume, undoing the hiding done in
	 * onPauseInternal.
	 */
	public void onResumeInternal() {
		if (surfaceView != null) {
			surfaceView.setVisibility(View.VISIBLE);
		}
		
		super.onResume();
	}

	@Override
	public void onSeekComplete(final MediaPlayer mp) {
		Logger.d("SampleStudio|SafeDK: Execution> Lcom/bridano/sdkandroid/PlayerWorkerFragment;->onSeekComplete(Landroid/media/MediaPlayer;)V");
		if (!DexBridge.isSDKEnabled("com.bridano")) {
			return;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.bridano", "Lcom/bridano/sdkandroid/PlayerWorkerFragment;->onSeekComplete(Landroid/media/MediaPlayer;)V");
		onSeekCompleteInternal(mp);
		instance.stopMeasure("Lcom/bridano/sdkandroid/PlayerWorkerFragment;->onSeekComplete(Landroid/media/MediaPlayer;)V");
	}

	/**
	 * Completes the resume path begun in onPreparedInternal: playback restarts after the seek only
	 * if the user had not paused.
	 */
	public void onSeekCompleteInternal(MediaPlayer mp) {
		if (autoPlay) {
			mp.start();

			if (listener!=null) {
				listener.setPlayerState(1);
			}
		}
	}

	@Override
	public void onStart() {
		Logger.d("SampleStudio|SafeDK: Execution> Lcom/bridano/sdkandroid/PlayerWorkerFragment;->onStart()V");
		if (!DexBridge.isSDKEnabled("com.bridano")) {
			super.onStart();
			return;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.bridano", "Lcom/bridano/sdkandroid/PlayerWorkerFragment;->onStart()V");
		onStartInternal();
		instance.stopMeasure("Lcom/bridano/sdkandroid/PlayerWorkerFragment;->onStart()V");
	}

	/**
	 * A player is created only when none exists, so a retained fragment coming back from a
	 * configuration change keeps its running player. The surface callback is registered again here
	 * because releasePlayerInternal removed it during the previous onStop.
	 */
	public void onStartInternal() {
		super.onStart();

		if (enabled) {
			ready = true;
			if (mediaPlayer == null) {
				startPlayback();

				// Register playerWorkerFragment with the surface view
				if (surfaceView != null && surfaceView.getHolder()!=null) {
					if (surfaceCallback==null) {
						surfaceCallback = createSurfaceCallback();
						surfaceView.getHolder().addCallback(surfaceCallback);
					}
				}
			}
		}
	}

	@Override
	public void onStop() {
		Logger.d("SampleStudio|SafeDK: Execution> Lcom/bridano/sdkandroid/PlayerWorkerFragment;->onStop()V");
		if (!DexBridge.isSDKEnabled("com.bridano")) {
			super.onStop();
			return;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.bridano", "Lcom/bridano/sdkandroid/PlayerWorkerFragment;->onStop()V");
		onStopInternal();
		instance.stopMeasure("Lcom/bridano/sdkandroid/PlayerWorkerFragment;->onStop()V");
	}

	/**
	 * During a configuration change nothing is released, because the retained instance keeps the
	 * player. Otherwise the position is saved and the player released. For example, a stop at 8500
	 * ms stores 8500, and the next onPrepared seeks there; with no player it stores -1, so the
	 * next prepare starts from the beginning.
	 */
	public void onStopInternal() {
		super.onStop();

		if (enabled && !getActivity().isChangingConfigurations()) {
			if (mediaPlayer != null) {
				savedPosition = mediaPlayer.getCurrentPosition();
				ready = false;
			} else {
				savedPosition = -1;
			}
			releasePlayer();
		}
	}

	@Override
	public boolean onTouch(final View v, MotionEvent event) {
		Logger.d("SampleStudio|SafeDK: Execution> Lcom/bridano/sdkandroid/PlayerWorkerFragment;->onTouch(Landroid/view/View;Landroid/view/MotionEvent;)Z");
		if (!DexBridge.isSDKEnabled("com.bridano")) {
			return false;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.bridano", "Lcom/bridano/sdkandroid/PlayerWorkerFragment;->onTouch(Landroid/view/View;Landroid/view/MotionEvent;)Z");
		boolean consumed = onTouchInternal(v, event);
		instance.stopMeasure("Lcom/bridano/sdkandroid/PlayerWorkerFragment;->onTouch(Landroid/view/View;Landroid/view/MotionEvent;)Z");
		return consumed;
	}

	/**
	 * performClick keeps the click path working for accessibility. Returning false leaves the
	 * event to the view's own handling. With a duration of 30000, a touch at 30000 or later is not
	 * reported.
	 */
	public boolean onTouchInternal(View v, MotionEvent event) {
		v.performClick();
		if (gradientOverlay != null && v.getId() == gradientOverlay.getId()) {
			if (mediaPlayer != null && mediaPlayer.getCurrentPosition() < duration) {
				if (listener != null) {
					listener.onOverlayTouched(mediaPlayer.getCurrentPosition());
				}
			}
		}

		return false;
	}

	/**
	 * When the SDK check fails, an empty callback object is returned instead of a
	 * PlayerSurfaceCallback.
	 */
	private SurfaceHolder.Callback createSurfaceCallback() {
		Logger.d("SampleStudio|SafeDK: Execution> Lcom/bridano/sdkandroid/PlayerWorkerFragment;->IIkdjrUl09()Landroid/view/SurfaceHolder$Callback;");
		if (!DexBridge.isSDKEnabled("com.bridano")) {
			return (SurfaceHolder.Callback) DexBridge.generateEmptyObject("Landroid/view/SurfaceHolder$Callback;");
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.bridano", "Lcom/bridano/sdkandroid/PlayerWorkerFragment;->IIkdjrUl09()Landroid/view/SurfaceHolder$Callback;");
		SurfaceHolder.Callback callback = createSurfaceCallbackInternal();
		instance.stopMeasure("Lcom/bridano/sdkandroid/PlayerWorkerFragment;->IIkdjrUl09()Landroid/view/SurfaceHolder$Callback;");
		return callback;
	}

	private SurfaceHolder.Callback createSurfaceCallbackInternal() {
		return new PlayerSurfaceCallback(this);
	}

	private void releasePlayer() {
		Logger.d("SampleStudio|SafeDK: Execution> Lcom/bridano/sdkandroid/PlayerWorkerFragment;->PHwoQVq43A()V");
		if (!DexBridge.isSDKEnabled("com.bridano")) {
			return;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.bridano", "Lcom/bridano/sdkandroid/PlayerWorkerFragment;->PHwoQVq43A()V");
		releasePlayerInternal();
		instance.stopMeasure("Lcom/bridano/sdkandroid/PlayerWorkerFragment;->PHwoQVq43A()V");
	}

	/**
	 * stop can throw IllegalStateException in some player states. reset and release free the
	 * native player, and the null assignment makes every other method treat the player as gone.
	 * The surface callback is removed and cleared so the next onStart adds a new one.
	 */
	private void releasePlayerInternal() {
		if (mediaPlayer != null) {
			try {
				mediaPlayer.stop();
			} catch (IllegalStateException ex) {
				// still preparing, failed or without data source: nothing to stop
			}
			mediaPlayer.reset();

			mediaPlayer.release();
			mediaPlayer = null;
		}

		if (surfaceView != null && surfaceView.getHolder() != null && surfaceCallback != null) {
			surfaceView.getHolder().removeCallback(surfaceCallback);
		}
		surfaceCallback = null;
		ready = false;
	}

	private void resizeVideoView() {
		Logger.d("SampleStudio|SafeDK: Execution> Lcom/bridano/sdkandroid/PlayerWorkerFragment;->fp58YAVoFu()V");
		if (!DexBridge.isSDKEnabled("com.bridano")) {
			return;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.bridano", "Lcom/bridano/sdkandroid/PlayerWorkerFragment;->fp58YAVoFu()V");
		resizeVideoViewInternal();
		instance.stopMeasure("Lcom/bridano/sdkandroid/PlayerWorkerFragment;->fp58YAVoFu()V");
	}

	/**
	 * Fits the video's aspect ratio to the display. For a 1920x1080 video (1.777) on a 1080x1920
	 * screen (0.5625), the video is wider, so the width matches the parent and the height is 1080
	 * / 1.777, which is about 607. On a 2400x1080 screen (2.22), the height matches and the width
	 * is 1.777 * 1080 = 1920. Any exception is reported, then passed to the listener as an error,
	 * or the activity is finished when there is no listener.
	 */
	private void resizeVideoViewInternal() {
		try {
			float videoWidth = mediaPlayer.getVideoWidth(), videoHeight = mediaPlayer
					.getVideoHeight(), videoProportion = videoWidth / videoHeight;

			DisplayMetrics metrics = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

			int width = metrics.widthPixels;
			int height = metrics.heightPixels;

			float screenWidth = width, screenHeight = height, screenProportion = screenWidth / screenHeight;

			ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();

			if (videoProportion > screenProportion) {
				lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
				lp.height = (int) (screenWidth / videoProportion);
			} else {
				lp.width = (int) (videoProportion * screenHeight);
				lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
			}
			surfaceView.setLayoutParams(lp);
		} catch (Exception ex) {
			CrashReporter.from(getActivity()).report(ex, Thread.currentThread().getStackTrace(), campaign);
			if (listener != null) {
				listener.onPlayerError();
			} else {
				getActivity().finish();
			}
		}
	}

	private void startPlayback() {
		Logger.d("SampleStudio|SafeDK: Execution> Lcom/bridano/sdkandroid/PlayerWorkerFragment;->iOklArxMWW()V");
		if (!DexBridge.isSDKEnabled("com.bridano")) {
			return;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.bridano", "Lcom/bridano/sdkandroid/PlayerWorkerFragment;->iOklArxMWW()V");
		startPlaybackInternal();
		instance.stopMeasure("Lcom/bridano/sdkandroid/PlayerWorkerFragment;->iOklArxMWW()V");
	}

	/**
	 * All listeners are attached before prepareAsync, so onPrepared, onError, onCompletion and
	 * onSeekComplete reach this fragment. The wake mode is set only when the WAKE_LOCK permission
	 * is granted, since setWakeMode needs it.
	 */
	private void startPlaybackInternal() {
		try {
			// Create new MediaPlayer
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setDataSource(getActivity(), Uri.parse(videoPath));
			mediaPlayer.setOnPreparedListener(this);
			if (Permissions.isGranted(Manifest.permission.WAKE_LOCK, getActivity()))
				mediaPlayer.setWakeMode(getActivity(), PowerManager.PARTIAL_WAKE_LOCK);
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.setOnErrorListener(this);
			mediaPlayer.setOnSeekCompleteListener(this);
			mediaPlayer.prepareAsync();

		} catch (Exception ex) {
			// On any setup failure the exception is logged and reported, the half-built player is
			// released, and then the listener is told or, with no listener, the activity is
			// finished.
			SdkLog.log(false, "PlayerWorkerFragment", ex.getMessage(), LogLevel.LOG_ERROR);
			CrashReporter.from(getActivity()).report(ex, Thread.currentThread().getStackTrace(), campaign);
			if (mediaPlayer != null) {
				mediaPlayer.release(); // half set up: released here, so that a later start begins anew
				mediaPlayer = null;
			}
			if (listener != null) {
				listener.onPlayerError();
			} else {
				getActivity().finish();
			}

		}
	}

	// Package-level accessors for PlaybackRunnable and PlayerSurfaceCallback.

	static MediaPlayer getMediaPlayer(PlayerWorkerFragment fragment) {
		// Null whenever no player exists, so callers have to check before using it.
		return fragment.mediaPlayer;
	}

	static PlayerListener getListener(PlayerWorkerFragment fragment) {
		return fragment.listener;
	}

	/**
	 * Null until the first onPrepared creates it.
	 */
	static Handler getHandler(PlayerWorkerFragment fragment) {
		return fragment.handler;
	}

	static Runnable getProgressRunnable(PlayerWorkerFragment fragment) {
		return fragment.progressRunnable;
	}
}
