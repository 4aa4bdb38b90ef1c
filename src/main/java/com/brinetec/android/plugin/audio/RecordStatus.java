/*
 * Records microphone audio as AMR-NB into a new file in the cache folder, and plays back the most
 * recent file. The recording state is held in static fields, so the static stopRecording needs no
 * instance, and JsBridge.syn("recordStatus") can read the state directly. The activity and the
 * MediaPlayer belong to each instance. startRecord starts a TimedTask thread with this instance
 * and the limit, and answers to the page go out through the activity's callFuncs.
 */
package com.brinetec.android.plugin.audio;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.util.Log;

import com.brinetec.android.plugin.BrinetecPluginLoadingActivity;

import java.io.File;

/**
 * The recorder behind RecordDialog: records to a file in the cache folder, stops after the given
 * seconds (TimedTask), plays the file back and answers the page's callback.
 */
public final class RecordStatus {
	private static final String TAG = "RecordStatus";
	/**
	 * These three statics are read by JsBridge.syn("recordStatus"). They change only after a
	 * recorder has actually started, so a failed start keeps the earlier path and flags.
	 */
	public static boolean recording = false;
	public static boolean playing = false;
	public static String filePath;
	/**
	 * This is static so that stopRecording, also static, can stop and release whichever recorder
	 * started last.
	 */
	private static MediaRecorder mediaRecorder;

	private final BrinetecPluginLoadingActivity activity;
	private MediaPlayer mediaPlayer;

	public RecordStatus(BrinetecPluginLoadingActivity activity) {
		this.activity = activity;
	}

	/**
	 * Starts recording for maxSeconds and gives a message saying what happened.
	 */
	public String startRecord(int maxSeconds) {
		try {
			// The file name contains the current time in milliseconds, for example
			// record_1700000000000.amr, so every start writes a new file. Earlier files are not
			// deleted here.
			String path = new File(activity.getCacheDir(), "record_" + System.currentTimeMillis() + ".amr").getPath();
			mediaRecorder = new MediaRecorder();
			mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mediaRecorder.setOutputFile(path);
			mediaRecorder.prepare();
			mediaRecorder.start();
			filePath = path;
			recording = true;
			// The timed stop runs on a separate thread and receives this instance together with
			// maxSeconds.
			new Thread(new TimedTask(this, maxSeconds)).start();
			return "recording to " + path;
		} catch (Exception e) {
			Log.e(TAG, "record failed", e);
			return "record failed: " + e.getMessage();
		}
	}

	/**
	 * The method is synchronized on the class because it can be reached from the timer thread as
	 * well as the UI. The null check means a second call only clears the flag.
	 */
	public static synchronized void stopRecording() {
		if (mediaRecorder != null) {
			mediaRecorder.stop();
			mediaRecorder.release();
			mediaRecorder = null;
		}
		recording = false;
	}

	/**
	 * Releases any earlier player before creating a new one. filePath is static, so this plays the
	 * last successful recording even if another instance made it. playing becomes true only when
	 * start succeeds, and errors are only logged.
	 */
	public void startPlay() {
		try {
			if (mediaPlayer != null) {
				mediaPlayer.release();
			}
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setDataSource(filePath);
			mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
			mediaPlayer.prepare();
			mediaPlayer.start();
			playing = true;
		} catch (Exception e) {
			Log.e(TAG, "play failed", e);
		}
	}

	/**
	 * Answers the page: funcs[funcName](code, msg, data).
	 */
	public void exeJsMethodFromFuncs(String funcName, int code, String msg, String data) {
		// code is an int, so it goes into the script unquoted. For example, funcName "5", code 1,
		// msg "ok" and data "/f.amr" run funcs["5"](1,"ok","/f.amr").
		activity.callFuncs(funcName, code, msg, data);
	}
}
