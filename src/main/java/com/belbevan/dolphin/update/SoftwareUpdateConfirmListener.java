/*
 * Positive-button handler that takes a VersionInfo. When external storage is mounted, it starts
 * SoftwareUpdateService with that version's url and opens SoftwareUpdateActivity; otherwise it
 * shows a toast. The context comes from the owning SoftwareVersionListener's checker, owner.owner.
 */
package com.belbevan.dolphin.update;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.Toast;

import com.belbevan.dolphin.SoftwareUpdateActivity;
import com.belbevan.dolphin.model.VersionInfo;
import com.belbevan.dolphin.service.SoftwareUpdateService;

class SoftwareUpdateConfirmListener implements DialogInterface.OnClickListener {
	SoftwareUpdateConfirmListener(SoftwareVersionListener owner, VersionInfo versionInfo) {
		this.owner = owner;
		this.versionInfo = versionInfo;
	}

	final SoftwareVersionListener owner;

	private final VersionInfo versionInfo;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// The message here is a fixed string, not the sdcare_err resource that
			// SoftwareDownloadClickListener uses.
			Toast.makeText(owner.owner.context, "SDCard不存在或者写保护", Toast.LENGTH_LONG).show();
		} else {
			Intent intentService = new Intent(owner.owner.context, SoftwareUpdateService.class);
			intentService.putExtra("versionurl_string_key", versionInfo.url);
			owner.owner.context.startService(intentService);
			owner.owner.context.startActivity(new Intent(owner.owner.context, SoftwareUpdateActivity.class));
		}
	}
}
