package com.belbevan.dolphin;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Opens the downloaded app update for install.
 */
class UpdateConfirmListener implements DialogInterface.OnClickListener {
	/* Parent listener */
	final MainActivity activity;

	/* File path address */
	private final String filePath;

	/* Constructor with parent listener */
	UpdateConfirmListener(MainActivity activity, String filePath) {
		this.activity = activity;
		this.filePath = filePath;
	}

	/* Button click listener */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
		activity.startActivity(intent);
	}
}
