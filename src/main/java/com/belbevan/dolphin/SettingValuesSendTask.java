package com.belbevan.dolphin;

class SettingValuesSendTask implements Runnable {
	/* Parent listener */
	final SettingActivity activity;

	/* Constructor with parent listener */
	SettingValuesSendTask(SettingActivity activity) {
		this.activity = activity;
	}

	/* Main function */
	@Override
	public void run() {
		try {
			/* Send angle value in tenths */
			activity.handler.obtainMessage(6, new byte[] { (byte) (activity.angle * 10) }).sendToTarget();
			Thread.sleep(1000);

			/* Send alarm value in tenths, low byte first */
			activity.handler.obtainMessage(8, new byte[] { (byte) (activity.alarm * 10), (byte) ((int) (activity.alarm * 10) >> 8) }).sendToTarget();
			Thread.sleep(1000);

			/* Send level mode value */
			activity.handler.obtainMessage(14, new byte[] { (byte) activity.levelMode }).sendToTarget();
			Thread.sleep(1000);

			/* Send unit mode value */
			activity.handler.obtainMessage(16, new byte[] { (byte) activity.unitMode }).sendToTarget();
			Thread.sleep(1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
