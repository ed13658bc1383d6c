/*
 * Positive-button handler that takes a VersionInfo. When external storage is mounted, it starts
 * HardwareUpdateService with that version's url and opens HardwareUpdateActivity; otherwise it
 * shows a toast. The context comes from owner.checker, so the owning HardwareVersionListener must
 * hold a checker whose context is set.
 */
package com.belbevan.dolphin.update;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.Toast;

import com.belbevan.dolphin.HardwareUpdateActivity;
import com.belbevan.dolphin.model.VersionInfo;
import com.belbevan.dolphin.service.HardwareUpdateService;

class HardwareUpdateConfirmListener implements DialogInterface.OnClickListener {
	HardwareUpdateConfirmListener(HardwareVersionListener owner, VersionInfo versionInfo) {
		this.owner = owner;
		this.versionInfo = versionInfo;
	}

	final HardwareVersionListener owner;

	private final VersionInfo versionInfo;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// The message here is a fixed string, not the sdcare_err resource that
			// HardwareDownloadClickListener uses.
			Toast.makeText(owner.checker.context, "SDCard不存在或者写保护", Toast.LENGTH_LONG).show();
		} else {
			Intent intentService = new Intent(owner.checker.context, HardwareUpdateService.class);
			// Same extra key as the download listeners.
			intentService.putExtra("versionurl_string_key", versionInfo.url);
			owner.checker.context.startService(intentService);
			owner.checker.context.startActivity(new Intent(owner.checker.context, HardwareUpdateActivity.class));
		}
	}
}
