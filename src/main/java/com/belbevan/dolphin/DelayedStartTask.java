package com.belbevan.dolphin;

/**
 * Requests the model code (27) once the firmware version is known; its answer starts the firmware
 * version check.
 */
class DelayedStartTask implements Runnable {
	/* Parent listener */
	final UpdateActivity activity;

	/* Constructor with parent listener */
	DelayedStartTask(UpdateActivity activity) {
		this.activity = activity;
	}

	/* Main function */
	@Override
	public void run() {
		activity.handler.obtainMessage(27).sendToTarget();
	}
}
