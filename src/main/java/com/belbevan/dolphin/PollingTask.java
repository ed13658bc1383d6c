package com.belbevan.dolphin;

/**
 * One pass only: requests 1 (firmware version), 2 (serial number) and 4 (lock state), 0.3 s apart.
 */
class PollingTask implements Runnable {
	/* Parent listener */
	final UpdateActivity activity;

	/* Constructor with parent listener */
	PollingTask(UpdateActivity activity) {
		this.activity = activity;
	}

	/* Main function */
	@Override
	public void run() {
		try {
			activity.handler.obtainMessage(1).sendToTarget();
			Thread.sleep(300);

			activity.handler.obtainMessage(2).sendToTarget();
			Thread.sleep(300);

			activity.handler.obtainMessage(4).sendToTarget();
			Thread.sleep(300);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
