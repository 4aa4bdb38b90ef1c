/*
 * Advances the dialog's seconds counter and label once a second; past maxSeconds it stops, shows
 * the recorded length, resets the count and re-enables both buttons.
 */
package com.brinetec.android.plugin.keyboard;

import android.view.View;
import android.widget.Toast;

final class RecordTimerTask implements Runnable{
	final RecordDialog dialog;
	RecordTimerTask(RecordDialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public final void run() {
		dialog.seconds = dialog.seconds + 1;
		dialog.timerText.setText(dialog.seconds + "秒");
		// The next tick is scheduled before the limit check, so the removeCallbacks below can
		// cancel it once the limit is passed.
		dialog.handler.postDelayed(dialog.timerRunnable , 1000);
		
		if(dialog.seconds > RecordDialog.maxSeconds){
			dialog.timerText.setVisibility(View.GONE);
			dialog.handler.removeCallbacks(dialog.timerRunnable);
			Toast.makeText(dialog.context, "您录制了 " + (dialog.seconds - 1)  + " 秒钟的音频", Toast.LENGTH_LONG).show();
			dialog.seconds = 0;
			dialog.startButton.setEnabled(true);
			dialog.playButton.setEnabled(true);
		}
	}

}
