package com.belbevan.dolphin;

import com.belbevan.dolphin.service.UpdateListener;

/**
 * Forwards update service callbacks to the hardware update screen.
 */
class HardwareUpdateProgressListener implements UpdateListener {
	/* Parent listener */
	final HardwareUpdateActivity activity;

	/* Constructor with parent listener */
	HardwareUpdateProgressListener(HardwareUpdateActivity activity) {
		this.activity = activity;
	}

	/* Update process start function */
	@Override
	public void onStart() {
		/* Reset progress bar */
		activity.progressBar.setProgress(0);

		/* Clear the saved hardware path */
		activity.handler.sendEmptyMessage(2);
	}

	/* Update progression function */
	@Override
	public void onProgress(int progress) {
		/* Display percentage and progression on progress bar while downloading */
		activity.percentText.setText(String.valueOf(progress) + "%");
		activity.progressBar.setProgress(progress);
	}

	/* Update process completion function */
	@Override
	public void onComplete(String result) {
		/* Store the result and report completion */
		activity.message = result;
		// Message must be set before message 0 is sent, because the handler saves activity.message
		// as the hardware path.
		activity.handler.sendEmptyMessage(0);
	}
}
