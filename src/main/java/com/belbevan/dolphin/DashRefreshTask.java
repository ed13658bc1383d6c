package com.belbevan.dolphin;

/**
 * Polls the dashboard by posting requests to the activity handler from a background thread.
 */
class DashRefreshTask implements Runnable {
	/* Parent listener */
	final DashActivity activity;

	/* Constructor with parent listener */
	DashRefreshTask(DashActivity activity) {
		this.activity = activity;
	}

	/* Main function */
	@Override
	public void run() {
		/* Loop while the activity is running, 0.3 sec between requests */
		int i = 0;
		// Running is only checked between passes, so stopping can take up to 1.8 s.
		while (activity.running) {
			try {
				/* Request various values */
				activity.handler.obtainMessage(5).sendToTarget();
				Thread.sleep(300);

				activity.handler.obtainMessage(11).sendToTarget();
				Thread.sleep(300);

				activity.handler.obtainMessage(19).sendToTarget();
				Thread.sleep(300);

				/* Every fifth pass */
				if (i % 5 == 0) {
					// Passes 0, 5, 10 and so on also request 10, 12 and 13. A normal pass takes
					// 0.9 s and these passes take 1.8 s.
					activity.handler.obtainMessage(10).sendToTarget();
					Thread.sleep(300);

					activity.handler.obtainMessage(12).sendToTarget();
					Thread.sleep(300);

					activity.handler.obtainMessage(13).sendToTarget();
					Thread.sleep(300);
				}

				/* Count passes */
				i++;
			} catch (Exception e) {
				// An interrupt also ends up here, and the loop carries on while running is true.
				e.printStackTrace();
			}
		}
	}
}
