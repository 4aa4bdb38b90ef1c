/*
 * A dialog for recording, playing back and saving audio. It has a seconds counter and start, play,
 * save and close buttons, and each button gets its own listener class, which receives this dialog.
 * The recorder, limit and callback name are static and replaced by each new dialog, so code
 * working without an instance sees the latest dialog's values. A handler on the main looper and a
 * RecordTimerTask are kept as fields so the timer can be posted and removed on the UI thread.
 */
package com.brinetec.android.plugin.keyboard;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brinetec.android.plugin.BrinetecPluginLoadingActivity;
import com.brinetec.android.plugin.audio.RecordStatus;

/**
 * Records up to maxSeconds of audio with a seconds counter, plays it back, and saves it by answering
 * the page's callback with the file path.
 */
public final class RecordDialog extends Dialog {
	/**
	 * These are static: opening a second dialog replaces the first dialog's recorder, limit and
	 * callback.
	 */
	static RecordStatus recorder;
	static int maxSeconds;
	static String callbackName;

	final Context context;
	final Handler handler = new Handler(Looper.getMainLooper());
	final Runnable timerRunnable = new RecordTimerTask(this);
	/**
	 * The count of elapsed seconds shown in timerText. It starts at 0 for each dialog.
	 */
	int seconds = 0;
	TextView timerText;
	Button startButton;
	Button playButton;

	public RecordDialog(BrinetecPluginLoadingActivity activity, String callbackId, int maxSeconds) {
		super(activity);
		this.context = activity;
		// A new RecordStatus is made per dialog, but its recording flags and file path are static,
		// so they are shared across all of them.
		recorder = new RecordStatus(activity);
		RecordDialog.maxSeconds = maxSeconds;
		callbackName = callbackId;

		Resources resources = activity.getResources();
		String packageName = activity.getPackageName();
		View view = getLayoutInflater().inflate(
				resources.getIdentifier("brinetec_plugin_record_dialog", "layout", packageName), null);
		setContentView(view);
		timerText = (TextView) view.findViewById(resources.getIdentifier("brinetec_record_timer", "id", packageName));
		startButton = (Button) view.findViewById(resources.getIdentifier("brinetec_record_start", "id", packageName));
		playButton = (Button) view.findViewById(resources.getIdentifier("brinetec_record_play", "id", packageName));
		// As in KeyboardDialog, each id is looked up by name, and a missing one makes findViewById
		// return null.
		startButton.setOnClickListener(new StartRecordListener(this));
		playButton.setOnClickListener(new PlayRecordListener(this));
		view.findViewById(resources.getIdentifier("brinetec_record_save", "id", packageName))
				.setOnClickListener(new SaveRecordListener(this));
		view.findViewById(resources.getIdentifier("brinetec_record_close", "id", packageName))
				.setOnClickListener(new DismissListener(this));
	}
}
