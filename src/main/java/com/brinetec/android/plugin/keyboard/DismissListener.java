/*
 * Click handler that closes the dialog it was built with, whichever view was clicked.
 */
package com.brinetec.android.plugin.keyboard;

import android.view.View;

final class DismissListener implements View.OnClickListener{
	final RecordDialog dialog;
	DismissListener(RecordDialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}

}
