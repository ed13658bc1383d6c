package com.belbevan.dolphin;

import com.belbevan.dolphin.service.UpdateListener;

/**
 * Unlike the hardware listener, completion ignores the result and just closes the screen. onStart
 * does not touch the saved preferences.
 */
class SoftwareUpdateProgressListener implements UpdateListener {
	/* Parent listener */
	final SoftwareUpdateActivity activity;

	/* Constructor with parent listener */
	SoftwareUpdateProgressListener(SoftwareUpdateActivity activity) {
		this.activity = activity;
	}

	/* Update start process function */
	@Override
	public void onStart() {
		/* Reset progress bar */
		activity.progressBar.setProgress(0);
	}

	/* Update progression function */
	@Override
	public void onProgress(int progress) {
		/* Display percentage and progression on progress bar while downloading */
		activity.percentText.setText(String.valueOf(progress) + "%");
		activity.progressBar.setProgress(progress);
	}

	/* Upgrade completion function */
	@Override
	public void onComplete(String result) {
		/* Close download window */
		activity.finish();
	}
}
