package com.belbevan.dolphin;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.belbevan.dolphin.update.PrefsUtil;

import java.io.File;

// Handles update messages on the UI thread
class HardwareUpdateHandler extends Handler {
	/* Parent listener */
	final HardwareUpdateActivity activity;

	/* Constructor with parent listener */
	HardwareUpdateHandler(HardwareUpdateActivity activity) {
		this.activity = activity;
	}

	/* Update message listener */
	@Override
	public void handleMessage(Message msg) {
		// 0 saves message as the hardware path and closes the screen. 1 treats message as a
		// package file and opens it for install. 2 clears the saved path. Other values are
		// ignored.
		switch (msg.what) {
		/* Update finish */
		case 0:
			/* Save hardware path address */
			PrefsUtil.setHardwarePath(activity, activity.message);

			/* Close hardware update activity */
			activity.finish();
			break;
		/* Update install process */
		case 1:
			/* Get file download path address */
			String path = activity.message;

			/* Open the downloaded package for install */
			final File file = new File(path);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// The installer opens in its own task, and this activity finishes right after.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			activity.startActivity(intent);

			/* Close */
			activity.finish();
			break;
		/* Reset process */
		case 2:
			/* Reset hardware path address */
			PrefsUtil.setHardwarePath(activity, "");
			// An empty string marks no path. onStart sends message 2, so any earlier path is
			// cleared before each update.
			break;
		}
	}
}
