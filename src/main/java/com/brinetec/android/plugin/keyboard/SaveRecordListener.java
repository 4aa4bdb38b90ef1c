/*
 * Sends the recorded file path to the script callback named by RecordDialog.callbackName, then
 * closes the dialog; clicks do nothing while recording or playback is running.
 */
package com.brinetec.android.plugin.keyboard;

import android.view.View;

import com.brinetec.android.plugin.audio.RecordStatus;

final class SaveRecordListener implements View.OnClickListener{
	final RecordDialog dialog;
	SaveRecordListener(RecordDialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View v) {
		if(RecordStatus.recording || RecordStatus.playing){
			return;
		}
		
		String filePath = RecordStatus.filePath;
		RecordDialog.recorder.exeJsMethodFromFuncs(RecordDialog.callbackName, 0, "录音成功", filePath);
		dialog.dismiss();
	}

}
