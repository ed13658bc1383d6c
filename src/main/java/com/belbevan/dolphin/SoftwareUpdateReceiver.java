package com.belbevan.dolphin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the path of a downloaded app update and asks the user to install it.
 */
class SoftwareUpdateReceiver extends BroadcastReceiver {
	/* Parent listener */
	final MainActivity activity;

	/* Constructor with parent listener */
	SoftwareUpdateReceiver(MainActivity activity) {
		this.activity = activity;
	}

	/* Event listener function */
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("android.intent.action.softwareupdate")) {
			activity.showUpdateDialog(intent.getStringExtra("softwareupdate_what"));
		}
	}
}
