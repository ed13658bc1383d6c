package com.belbevan.dolphin;

import android.content.Intent;

/**
 * Opens the main menu and closes the splash screen.
 */
class StartMainRunnable implements Runnable {
	/* Parent listener */
	final WelcomeActivity activity;

	/* Constructor with parent listener */
	StartMainRunnable(WelcomeActivity activity) {
		this.activity = activity;
	}

	/* Main function */
	@Override
	public void run() {
		activity.startActivity(new Intent(activity, MainActivity.class));
		activity.finish();
	}
}
