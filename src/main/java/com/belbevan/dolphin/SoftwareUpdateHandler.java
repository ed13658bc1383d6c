package com.belbevan.dolphin;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.io.File;

class SoftwareUpdateHandler extends Handler {
	/* Parent listener */
	final SoftwareUpdateActivity activity;

	/* Constructor with parent listener */
	SoftwareUpdateHandler(SoftwareUpdateActivity activity) {
		this.activity = activity;
	}

	/* Message listener function for software updates */
	@Override
	public void handleMessage(Message msg) {
		// activity.packagePath is the downloaded package: message 0 offers it for install, message 1
		// opens it.
		switch (msg.what) {
		case 0:
			/* Show the update dialog */
			activity.showUpdateDialog(activity.packagePath);
			break;
		case 1:

			/* File path */
			String path = activity.packagePath;

			/* Open the downloaded package for install */
			final File file = new File(path);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			activity.startActivity(intent);

			/* Close software update activity */
			activity.finish();
			break;
		}
	}
}
