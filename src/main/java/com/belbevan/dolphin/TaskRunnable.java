package com.belbevan.dolphin;

/**
 * Task 3 locks or unlocks the unicycle with the pending password, task 21 writes the pending
 * password as the new one; each then reads the lock state again.
 */
class TaskRunnable implements Runnable {
	/* Parent listener */
	final UpdateActivity activity;

	/* Task id */
	private final int id;

	/* Constructor with parent listener */
	TaskRunnable(UpdateActivity activity, int id) {
		this.activity = activity;
		this.id = id;
	}

	/* Main function */
	@Override
	public void run() {
		byte low = (byte) activity.pendingPassword;
		byte high = (byte) (activity.pendingPassword >> 8);
		try {
			if (id == 3) {
				/* Ask for the opposite of the current lock state */
				byte state = (byte) (activity.lockState == 1 ? 0 : 1);
				activity.handler.obtainMessage(3, new byte[] { state, low, high }).sendToTarget();
			} else if (id == 21) {
				activity.handler.obtainMessage(21, new byte[] { low, high }).sendToTarget();
			}
			Thread.sleep(300);

			activity.handler.obtainMessage(4).sendToTarget();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
