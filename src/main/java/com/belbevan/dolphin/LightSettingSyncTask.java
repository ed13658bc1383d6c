package com.belbevan.dolphin;

/**
 * One pass only: requests 23 and then 25, 0.3 s apart.
 */
class LightSettingSyncTask implements Runnable {
	/* Parent listener */
	final LightSettingActivity activity;

	/* Constructor with parent listener */
	LightSettingSyncTask(LightSettingActivity activity) {
		this.activity = activity;
	}

	/* Main function */
	@Override
	public void run() {
		try {
			/* Request the current light settings */
			activity.handler.obtainMessage(23).sendToTarget();
			Thread.sleep(300);
			activity.handler.obtainMessage(25).sendToTarget();
			Thread.sleep(300);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
