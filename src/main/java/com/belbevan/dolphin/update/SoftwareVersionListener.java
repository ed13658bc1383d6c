/*
 * Handles a VersionInfo response. If its versionCode parses above the installed app's version
 * code, it shows a fixed-text yes/no dialog whose buttons are SoftwareUpdateConfirmListener and
 * SoftwareUpdateCancelListener. Null and any other object type are ignored.
 */
package com.belbevan.dolphin.update;

import android.app.AlertDialog;

import com.belbevan.dolphin.callback.ResponseListener;
import com.belbevan.dolphin.model.VersionInfo;

class SoftwareVersionListener implements ResponseListener {
	SoftwareVersionListener(SoftwareUpdateChecker checker) {
		this.owner = checker;
	}

	final SoftwareUpdateChecker owner;

	@Override
	public void onResponse(Object response) {
		if (null == response) {
			return;
		}

		if (response instanceof VersionInfo) {
			final VersionInfo versionInfo = (VersionInfo) response;
			// versionCode arrives as a string. A non-numeric value throws NumberFormatException,
			// which is not caught here.
			int serverVersionCode = Integer.parseInt(versionInfo.versionCode);
			// For example, server "12" against installed 11 shows the dialog; an equal or lower
			// version shows nothing.
			if (owner.getVersionCode(owner.context) < serverVersionCode) {
				// new version detected
				AlertDialog.Builder builder = new AlertDialog.Builder(owner.context);
				builder.setTitle("温馨提示");
				builder.setMessage("检测到有新版本,是否需要更新?");

				builder.setPositiveButton("是", new SoftwareUpdateConfirmListener(this, versionInfo));

				builder.setNegativeButton("否", new SoftwareUpdateCancelListener(this));

				AlertDialog dialog = builder.create();
				dialog.show();
			}
		}
	}
}
