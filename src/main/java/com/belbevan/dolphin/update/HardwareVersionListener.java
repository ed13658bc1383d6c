/*
 * Reacts to a version server's answer for hardware updates. When the answer is a VersionInfo whose
 * code is above the version the checker reports, a dialog offers the download.
 */
package com.belbevan.dolphin.update;

import android.app.AlertDialog;

import com.belbevan.dolphin.callback.ResponseListener;
import com.belbevan.dolphin.model.VersionInfo;

class HardwareVersionListener implements ResponseListener {
	HardwareVersionListener(HardwareUpdateChecker checker) {
		this.checker = checker;
	}
	
	final HardwareUpdateChecker checker;

	@Override
	public void onResponse(Object response) {
		if (null == response) {
			return;
		}

		if (response instanceof VersionInfo) {
			final VersionInfo versionInfo = (VersionInfo) response;
			// A code that is not a number throws NumberFormatException out of onResponse.
			int serverVersionCode = Integer.parseInt(versionInfo.versionCode);
			if (checker.getLatestVersion(checker.context) < serverVersionCode) {
				// new version detected
				AlertDialog.Builder builder = new AlertDialog.Builder(checker.context);
				builder.setTitle("温馨提示");
				builder.setMessage("检测到有新固件版本,是否下载?");

				// Both buttons hold this listener, and the confirm one also gets the server's
				// version info.
				builder.setPositiveButton("是", new HardwareUpdateConfirmListener(this, versionInfo));

				builder.setNegativeButton("否", new HardwareUpdateCancelListener(this));

				AlertDialog dialog = builder.create();
				dialog.show();
			}
		}
	}
}
