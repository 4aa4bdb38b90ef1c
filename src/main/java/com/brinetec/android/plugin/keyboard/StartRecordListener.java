/*
 * Disables start and play, starts recording capped at maxSeconds, logs the recorder's returned
 * message and shows the timer; RecordTimerTask re-enables the buttons once the limit passes.
 */
package com.brinetec.android.plugin.keyboard;

import android.util.Log;
import android.view.View;

final class StartRecordListener implements View.OnClickListener{
	final RecordDialog dialog;
	StartRecordListener(RecordDialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View v) {
		dialog.startButton.setEnabled(false);
		dialog.playButton.setEnabled(false);
		String msg = RecordDialog.recorder.startRecord(RecordDialog.maxSeconds);
		Log.d("jdoe", msg);
		
		// 开始更新计时
		dialog.timerText.setVisibility(View.VISIBLE);
		dialog.handler.post(dialog.timerRunnable);
		
	}

}
