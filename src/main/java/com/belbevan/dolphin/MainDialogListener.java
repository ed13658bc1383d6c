package com.belbevan.dolphin;

import android.content.DialogInterface;

/**
 * Click handler that does nothing, so the button only closes the dialog.
 */
class MainDialogListener implements DialogInterface.OnClickListener {
	/* Parent listener */
	final MainActivity activity;

	/* Constructor with parent listener */
	MainDialogListener(MainActivity activity) {
		this.activity = activity;
	}

	/* On click event function, does nothing */
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
