/*
 * Click handler that starts playback through the recorder RecordDialog holds statically, whichever
 * view was clicked.
 */
package com.brinetec.android.plugin.keyboard;

import android.view.View;

final class PlayRecordListener implements View.OnClickListener{
	final RecordDialog dialog;
	PlayRecordListener(RecordDialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View v) {
		RecordDialog.recorder.startPlay();
	}

}
