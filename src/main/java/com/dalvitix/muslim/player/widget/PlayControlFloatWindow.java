/*
 * Keeps one process-wide PlayControlFloatView in an overlay window for the current music or Quran
 * playback. The view appears only when the window is enabled, the user has not closed it and
 * overlay permission is granted. Enabled means not suppressed and the app not in the background,
 * as checkEnable works out. While playing, it polls the bound playback service every 200 ms for
 * progress. Removing the view keeps its last position and progress for the next add, and button
 * taps become broadcasts named after the playback type.
 */
package com.dalvitix.muslim.player.widget;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.WindowManager;

import com.dalvitix.muslim.MuslimApplication;
import com.dalvitix.muslim.R;
import com.dalvitix.muslim.base.entity.AudioPlayInfo;
import com.dalvitix.muslim.base.entity.MusicPlayInfo;
import com.dalvitix.muslim.base.thread.ResourceHelper;
import com.dalvitix.muslim.base.thread.ThreadUtil;
import com.dalvitix.muslim.player.MusicPlayService;
import com.dalvitix.muslim.player.MusicPlayer;
import com.dalvitix.muslim.player.PlayProgress;
import com.dalvitix.muslim.player.PlayerControl;
import com.dalvitix.muslim.player.QuranAudioPlayService;
import com.dalvitix.muslim.player.VersePosition;
import com.dalvitix.muslim.util.floatwindow.FloatWindowPermissionManager;

public class PlayControlFloatWindow {

	private static volatile PlayControlFloatWindow instance;

	/**
	 * Double-checked locking on the volatile field creates the single instance on first use.
	 */
	public static PlayControlFloatWindow getInstance() {
		if (instance == null) {
			synchronized (PlayControlFloatWindow.class) {
				if (instance == null) {
					instance = new PlayControlFloatWindow();
				}
			}
		}
		return instance;
	}

	private boolean viewRemoved = true;
	private WindowManager windowManager = null;
	private WindowManager.LayoutParams layoutParams = null;
	private PlayControlFloatView floatView = null;
	private boolean mEnable = false;
	/**
	 * Starts suppressed, so nothing is shown until setSuppressed(false) enables the window.
	 */
	private boolean suppressed = true;
	private AudioPlayInfo playInfo;
	/**
	 * (0, 0) means no saved position, and the next add then uses the default spot.
	 */
	private Pair<Integer, Integer> lastPosition = new Pair<Integer, Integer>(0, 0);
	private int savedProgress = 0;
	/**
	 * Set by the close button and cleared only when show() receives info that is playing.
	 */
	private boolean mClosed = true;

	public void show(Context c, AudioPlayInfo info) {
		playInfo = info;
		// Info that is playing reopens a window the user closed; paused info does not.
		if (playInfo.isPlaying) {
			mClosed = false;
		}
		if (!mEnable) {
			Log.e("PlayControlFloatWindow", "float window disable");
			return;
		}
		if (mClosed) {
			return;
		}
		addView(c);
		updatePlayState(info);
	}

	public void setSuppressed(boolean suppressed) {
		this.suppressed = suppressed;
		checkEnable();
	}

	public void checkEnable() {
		boolean enable = !suppressed && !MuslimApplication.getInstance().isInBackground();
		// Acts only when the enabled state changes, so repeated calls neither add nor remove
		// twice.
		if (mEnable == enable) {
			return;
		}
		mEnable = enable;
		Log.e("PlayControlFloatWindow", "checkEnable " + enable);
		if (mEnable) {
			if (playInfo != null && !mClosed) {
				addView(MuslimApplication.getInstance());
				updatePlayState(playInfo);
			}
		} else {
			dismiss();
		}
	}

	private void addView(Context c) {
		try {
			addViewInternal(c);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void addViewInternal(Context c) {
		if (!FloatWindowPermissionManager.getInstance().canShowFloatWindow(c)) {
			Log.e("PlayControlFloatWindow", "没有浮窗权限");
			return;
		}
		// viewRemoved keeps the same window from being added twice.
		if (!viewRemoved) {
			Log.e("PlayControlFloatWindow", "view is already added here");
			return;
		}
		viewRemoved = false;
		if (windowManager == null) {
			windowManager = (WindowManager) c.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		}
		Point size = new Point();
		windowManager.getDefaultDisplay().getSize(size);
		int screenW = size.x, screenH = size.y;
		layoutParams = new WindowManager.LayoutParams();
		layoutParams.packageName = c.getPackageName();
		layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// The window takes no focus, lets touches outside it reach the windows below, and is laid
		// out against the whole screen.
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
				| WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR;
		int type;
		// Android O and later accept TYPE_APPLICATION_OVERLAY for app overlays; older releases use
		// the system error type.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
		} else {
			type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
		}
		layoutParams.type = type;
		layoutParams.format = PixelFormat.RGBA_8888;
		layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		// With no saved position the window starts 15 dp from the left at 66% of the screen
		// height, for example y = 1267 on a 1920 px tall screen.
		if (lastPosition.first == 0 && lastPosition.second == 0) {
			layoutParams.x = ResourceHelper.dpToPx(15.0f);
			layoutParams.y = (int) (screenH * 0.66f);
		} else {
			layoutParams.x = lastPosition.first;
			layoutParams.y = lastPosition.second;
		}
		// Each add builds a new view and hands it the same LayoutParams object passed to
		// WindowManager, so its drag and snap moves act on this window.
		floatView = new PlayControlFloatView(c);
		floatView.setParams(layoutParams);
		floatView.setIsShowing(true);
		floatView.setOnClickListener(floatClickListener);
		floatView.setProgress(savedProgress);
		windowManager.addView(floatView, layoutParams);
	}

	private void dismiss() {
		try {
			removeViewInternal();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void removeViewInternal() {
		if (viewRemoved) {
			Log.e("PlayControlFloatWindow",
					"window can not be dismiss cause it has not been added");
			return;
		}
		viewRemoved = true;
		// Marking the view as not showing first cancels its collapse timer and ends an edge-snap
		// animation at its next frame.
		floatView.setIsShowing(false);
		if (windowManager != null && floatView != null) {
			Pair<Integer, Integer> pair = floatView.getLastPositionInScreen();
			// A (0, 0) position is not saved, since it would read as no position.
			if (pair.first != 0 || pair.second != 0) {
				lastPosition = pair;
			}
			savedProgress = floatView.getProgress();
			windowManager.removeViewImmediate(floatView);
		}
		ThreadUtil.getMainHandler().removeCallbacks(progressUpdater);
	}

	private void updatePlayState(AudioPlayInfo info) {
		if (floatView == null) {
			Log.e("PlayControlFloatWindow", "float window disable2");
			return;
		}
		// The cover icon depends on the info type. Each update restarts the 3 second collapse
		// timer, and progress polling runs only while playing.
		if (info instanceof MusicPlayInfo) {
			floatView.setCover(R.mipmap.play_float_window_music_icon);
		} else {
			floatView.setCover(R.mipmap.play_float_window_quran_icon);
		}
		floatView.setIsPlaying(info.isPlaying);
		floatView.scheduleHide();
		if (info.isPlaying) {
			ThreadUtil.getMainHandler().post(progressUpdater);
		} else {
			ThreadUtil.getMainHandler().removeCallbacks(progressUpdater);
		}
	}

	private Runnable progressUpdater = new Runnable() {
		@Override
		public void run() {
			if (playInfo == null) {
				return;
			}
			long position = -1;
			long duration = -1;
			if (playInfo instanceof MusicPlayInfo) {
				// Binding completes asynchronously, so the first ticks after the service starts
				// can find no binder and report 0 until onServiceConnected runs.
				startMusicService();
				if (musicBinder != null) {
					PlayProgress progress = musicBinder.getProgress();
					if (progress != null) {
						position = progress.position;
						duration = progress.duration;
					}
				}
			} else {
				startQuranService();
				if (quranBinder != null) {
					VersePosition versePosition = quranBinder.getPosition();
					if (versePosition != null) {
						position = versePosition.positionMs;
						duration = versePosition.duration;
					}
				}
			}
			int progress = 0;
			if (position >= 0 && duration > 0) {
				// Percent of duration, capped at 100 and forced to 100 within 500 ms of the end:
				// 30000 of 120000 ms gives 25, and 119600 of 120000 gives 100.
				progress = (int) (position * 1.0f / duration * 100);
				progress = Math.min(100, progress);
				if (Math.abs(duration - position) < 500) {
					progress = 100;
				}
			}
			if (floatView != null) {
				floatView.setProgress(progress);
				// Removing before posting again keeps a single polling chain even when
				// updatePlayState has posted another one.
				ThreadUtil.getMainHandler().removeCallbacks(progressUpdater);
				ThreadUtil.getMainHandler().postDelayed(progressUpdater, 200);
			}
		}
	};

	/* ------------music service-------------*/

	private MusicPlayer musicBinder;
	private PlayerControl quranBinder;

	private PlayControlFloatView.OnFloatClickListener floatClickListener = new PlayControlFloatView.OnFloatClickListener() {
		@Override
		public void onCloseClick() {

			dismiss();

			// Closed stays set until playing info comes through show(), so checkEnable and paused
			// updates do not bring the window back.
			mClosed = true;

			if (playInfo == null) {
				return;
			}
			Intent intent = new Intent();
			if (playInfo instanceof MusicPlayInfo) {
				intent.setAction("com.dalvitix.muslim.action.MUSIC_CLOSE");
			} else {
				intent.setAction("com.dalvitix.muslim.action.AUDIO_CLOSE");
			}
			MuslimApplication.getInstance().sendBroadcast(intent);
		}

		@Override
		public void onPlayPauseClick() {
			if (playInfo == null) {
				return;
			}
			Intent intent = new Intent();
			// The action follows the last info passed to show(); nothing here changes playInfo or
			// the icon.
			if (playInfo instanceof MusicPlayInfo) {
				if (playInfo.isPlaying) {
					intent.setAction("com.dalvitix.muslim.action.MUSIC_STOP");
				} else {
					intent.setAction("com.dalvitix.muslim.action.MUSIC_PLAY");
				}
			} else {
				if (playInfo.isPlaying) {
					intent.setAction("com.dalvitix.muslim.action.AUDIO_STOP");
				} else {
					intent.setAction("com.dalvitix.muslim.action.AUDIO_PLAY");
				}
			}
			MuslimApplication.getInstance().sendBroadcast(intent);
		}
	};

	private ServiceConnection musicConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The binder stays cached until disconnect; clearing it makes the next progress tick
			// start and bind the service again.
			musicBinder = (MusicPlayer) service;
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			musicBinder = null;
		}
	};

	private void startMusicService() {
		if (musicBinder != null) {
			return;
		}
		Context app = MuslimApplication.getInstance();
		Intent intent = new Intent(app, MusicPlayService.class);
		// Starting the service as well as binding it keeps it running apart from this binding.
		app.startService(intent);
		app.bindService(intent, musicConnection, Context.BIND_AUTO_CREATE);
	}

	private ServiceConnection quranConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			quranBinder = (PlayerControl) service;
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			quranBinder = null;
		}
	};

	private void startQuranService() {
		if (quranBinder != null) {
			return;
		}
		Context app = MuslimApplication.getInstance();
		Intent intent = new Intent(app, QuranAudioPlayService.class);
		app.startService(intent);
		app.bindService(intent, quranConnection, Context.BIND_AUTO_CREATE);
	}
}
