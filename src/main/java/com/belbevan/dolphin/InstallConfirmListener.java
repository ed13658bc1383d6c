package com.belbevan.dolphin;

import android.content.DialogInterface;

import java.io.File;

class InstallConfirmListener implements DialogInterface.OnClickListener {
	/* Parent listener */
	final SoftwareUpdateActivity activity;

	/* File path address */
	private final String filePath;

	/* Constructor with parent listener */
	InstallConfirmListener(SoftwareUpdateActivity activity, String filePath) {
		this.activity = activity;
		this.filePath = filePath;
	}

	/* Button click listener */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		/* Create file from downloaded path */
		File file = new File(filePath);

		/* If file exist, call for install process */
		if (file.exists()) {
			// Install runs only if the file exists; otherwise the click does nothing. The handler
			// opens activity.packagePath, not filePath.
			activity.handler.sendEmptyMessage(1);
		}
	}
}
