package com.belbevan.dolphin;

class SettingSyncTask implements Runnable {
	/* Parent listener */
	final SettingActivity activity;

	/* Constructor with parent listener */
	SettingSyncTask(SettingActivity activity) {
		this.activity = activity;
	}

	/* Main function */
	@Override
	public void run() {
		// One pass only: requests 1, 27, 7, 9, 15 and 17 in that order, 0.3 s apart. An interrupt
		// skips the requests that remain.
		try {
			/* Request the current settings one by one */
			activity.handler.obtainMessage(1).sendToTarget();
			Thread.sleep(300);

			activity.handler.obtainMessage(27).sendToTarget();
			Thread.sleep(300);

			activity.handler.obtainMessage(7).sendToTarget();
			Thread.sleep(300);

			activity.handler.obtainMessage(9).sendToTarget();
			Thread.sleep(300);

			activity.handler.obtainMessage(15).sendToTarget();
			Thread.sleep(300);

			activity.handler.obtainMessage(17).sendToTarget();
			Thread.sleep(300);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
