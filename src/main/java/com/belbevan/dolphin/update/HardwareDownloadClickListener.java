/*
 * Positive-button handler for the hardware update dialog built by HardwareJsonListener. When
 * external storage is mounted, it starts HardwareUpdateService with the download URL and opens
 * HardwareUpdateActivity. Otherwise it only shows a toast.
 */
package com.belbevan.dolphin.update;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.Toast;

import com.belbevan.dolphin.HardwareUpdateActivity;
import com.belbevan.dolphin.R;
import com.belbevan.dolphin.service.HardwareUpdateService;

class HardwareDownloadClickListener implements DialogInterface.OnClickListener {
	HardwareDownloadClickListener(HardwareJsonListener owner, String downloadUrl) {
		this.owner = owner;
		this.downloadUrl = downloadUrl;
	}

	final HardwareJsonListener owner;

	private final String downloadUrl;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 判断sdcard是否存在
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// The context is reached through the owning JSON listener's checker, owner.owner.
			Toast.makeText(owner.owner.context, owner.owner.context.getString(R.string.sdcare_err), Toast.LENGTH_LONG).show();
		} else {
			// 启动更新服务并打开更新界面
			Intent intentService = new Intent(owner.owner.context, HardwareUpdateService.class);
			// The URL travels under this extra key, the same key used by the other download and
			// confirm listeners.
			intentService.putExtra("versionurl_string_key", downloadUrl);
			owner.owner.context.startService(intentService);
			Intent intentActivity = new Intent(owner.owner.context, HardwareUpdateActivity.class);
			owner.owner.context.startActivity(intentActivity);
		}
	}
}
