package com.belbevan.dolphin;

import android.content.DialogInterface;

/* Finish activity on click function */
class FinishOnClickListener implements DialogInterface.OnClickListener {
	/* Parent listener */
	final SoftwareUpdateActivity activity;

	/* Constructor with parent listener */
	FinishOnClickListener(SoftwareUpdateActivity activity) {
		this.activity = activity;
	}

	/* Button click listener for finish activity */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Closes the whole update screen, not only the dialog.
		activity.finish();
	}
}
