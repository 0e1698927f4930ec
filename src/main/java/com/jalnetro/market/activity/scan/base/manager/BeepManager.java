/*
 * Plays short scan-feedback sounds and a vibration for a scan screen. initBeepSound builds one
 * MediaPlayer for each of three raw sounds (success, error, coupon). Each player is prepared from
 * a resource file descriptor on the music stream, at a volume equal to the current music volume
 * divided by its maximum. A player whose setup throws IOException is left null, and its play
 * method then does nothing. The constructor only stores the activity, so no sound plays until
 * reInit runs; close releases and nulls all three players, and reInit rebuilds them.
 */
package com.jalnetro.market.activity.scan.base.manager;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.plugins.original.R;

import java.io.Closeable;
import java.io.IOException;

public class BeepManager implements MediaPlayer.OnErrorListener, Closeable {

	/**
	 * Vibration length in milliseconds, passed to Vibrator.vibrate.
	 */
	private static final long VIBRATE_DURATION = 200L;
	private MediaPlayer successMediaPlayer;
	private MediaPlayer errorMediaPlayer;
	private MediaPlayer couponMediaPlayer;
	/**
	 * One instance serves all three players, since it acts only on the player passed in; rewinding
	 * lets start() replay a prepared player without preparing it again.
	 */
	private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mediaPlayer) {
			// When the beep has finished playing, rewind to queue up another one.
			mediaPlayer.seekTo(0);
		}
	};
	private Activity mContext;

	public BeepManager(Activity context) {
		mContext = context;
	}

	/**
	 * Nulling the fields drops the references without releasing the players, so close is expected
	 * to run first; the presenter calls close on pause and this on resume.
	 */
	public void reInit() {
		couponMediaPlayer = null;
		errorMediaPlayer = null;
		successMediaPlayer = null;
		initBeepSound();
	}

	/**
	 * Only players that are null are rebuilt, so players that already exist are kept. Volume
	 * example: music volume 6 of a maximum of 15 gives 6 / 15 = 0.4 for both channels.
	 */
	private void initBeepSound() {
		if (successMediaPlayer == null) {
			// Points the activity's hardware volume keys at the music stream, the same stream the
			// players use.
			mContext.setVolumeControlStream(AudioManager.STREAM_MUSIC);
			successMediaPlayer = new MediaPlayer();
			successMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			successMediaPlayer.setOnCompletionListener(beepListener);

			AssetFileDescriptor file = mContext.getResources().openRawResourceFd(R.raw.scan_success);
			AudioManager mgr = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
			int streamMaxVolume = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			float fVolume = (float) mgr.getStreamVolume(AudioManager.STREAM_MUSIC) / streamMaxVolume;
			try {
				successMediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
				file.close();
				successMediaPlayer.setVolume(fVolume, fVolume);
				successMediaPlayer.prepare();
			} catch (IOException e) {
				// A failed setup leaves this sound null so its play call is skipped; the next
				// reInit tries again.
				successMediaPlayer = null;
			}
		}
		// Same steps as the success player, for the error sound; the coupon block below repeats
		// them once more.
		if (errorMediaPlayer == null) {
			mContext.setVolumeControlStream(AudioManager.STREAM_MUSIC);
			errorMediaPlayer = new MediaPlayer();
			errorMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			errorMediaPlayer.setOnCompletionListener(beepListener);

			AssetFileDescriptor file = mContext.getResources().openRawResourceFd(R.raw.scan_error);
			AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
			int streamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			float fVolume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / streamMaxVolume;
			try {
				errorMediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
				file.close();
				errorMediaPlayer.setVolume(fVolume, fVolume);
				errorMediaPlayer.prepare();
			} catch (IOException e) {
				errorMediaPlayer = null;
			}
		}
		if (couponMediaPlayer == null) {
			mContext.setVolumeControlStream(AudioManager.STREAM_MUSIC);
			couponMediaPlayer = new MediaPlayer();
			couponMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			couponMediaPlayer.setOnCompletionListener(beepListener);

			AssetFileDescriptor file = mContext.getResources().openRawResourceFd(R.raw.scan_coupon);
			AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
			int streamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			float fVolume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / streamMaxVolume;
			try {
				couponMediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
				file.close();
				couponMediaPlayer.setVolume(fVolume, fVolume);
				couponMediaPlayer.prepare();
			} catch (IOException e) {
				couponMediaPlayer = null;
			}
		}
	}

	/**
	 * The call is ignored while the sound is still playing, so rapid repeated scans give one beep
	 * rather than restarting it. It also does nothing after close or a failed setup.
	 */
	public void playSuccessBeepSound() {
		if (successMediaPlayer == null) {
			return;
		}
		if (successMediaPlayer.isPlaying()) {
			return;
		}
		successMediaPlayer.start();
	}

	public void playErrorBeepSound() {
		LogUtils.e("playErrorBeepSound");
		if (errorMediaPlayer == null) {
			return;
		}
		if (errorMediaPlayer.isPlaying()) {
			return;
		}
		errorMediaPlayer.start();
	}

	public void playCouponBeepSound() {
		if (couponMediaPlayer == null) {
			return;
		}
		if (couponMediaPlayer.isPlaying()) {
			return;
		}
		couponMediaPlayer.start();
	}

	/**
	 * Vibration does not use the players, so it still works after close or a failed sound setup.
	 */
	public void doVibrate() {
		Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator != null) {
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}

	/**
	 * Returning true marks the error as handled. A dead media server finishes the whole activity.
	 * Any other error releases all players, which stay null until reInit.
	 */
	@Override
	public synchronized boolean onError(MediaPlayer mp, int what, int extra) {
		if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
			// media server died, finish the activity
			mContext.finish();
		} else {
			// other media player error, release the players
			close();
		}
		return true;
	}

	/**
	 * Synchronized with onError so the two callers do not release the same player at once.
	 * Repeated calls skip fields that are already null.
	 */
	@Override
	public synchronized void close() {
		if (successMediaPlayer != null) {
			successMediaPlayer.release();
			successMediaPlayer = null;
		}
		if (errorMediaPlayer != null) {
			errorMediaPlayer.release();
			errorMediaPlayer = null;
		}
		if (couponMediaPlayer != null) {
			couponMediaPlayer.release();
			couponMediaPlayer = null;
		}
	}
}
