/*
 * Handles the hardware version JSON that HardwareResponseListener forwards. It reads versionCode,
 * versionName and app_url and stores the version code through PrefsUtil. When the URL has the
 * firmware-server prefix, it shows a yes/no dialog whose buttons are HardwareDownloadClickListener
 * and HardwareCancelClickListener. A JSONException is printed and ends the handling.
 */
package com.belbevan.dolphin.update;

import android.app.AlertDialog;

import com.belbevan.dolphin.R;
import com.belbevan.dolphin.callback.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

class HardwareJsonListener implements ResponseListener {
	HardwareJsonListener(HardwareUpdateChecker checker) {
		this.owner = checker;
	}

	final HardwareUpdateChecker owner;

	@Override
	public void onResponse(Object response) {

		try {
			// versionCode is read as a string and parsed. A non-numeric value throws
			// NumberFormatException, which the JSONException catch does not handle.
			int nowVersion = Integer.parseInt(((JSONObject) response).getString("versionCode"));
			String nowTitle = ((JSONObject) response).getString("versionName");
			String confirmDownLoadPrompt = String.format(owner.context.getString(R.string.newhardversion), nowTitle);
			// Stored before the URL check, so the version is saved even when no dialog follows. No
			// comparison with an installed version is made here.
			PrefsUtil.setHardwareVersion(owner.context, nowVersion);
			// 创建对话框通知用户有新版本是否更新

			final String downloadUrl = ((JSONObject) response).getString("app_url");
			// Only a file on the firmware server is offered
			if (!downloadUrl.startsWith("http://firmware.example/"))
				return;

			AlertDialog.Builder builder = new AlertDialog.Builder(owner.context);
			builder.setTitle(owner.context.getString(R.string.warnning));
			builder.setMessage(confirmDownLoadPrompt);

			// 下载按钮的响应
			builder.setPositiveButton(owner.context.getString(R.string.yes), new HardwareDownloadClickListener(this, downloadUrl));

			builder.setNegativeButton(owner.context.getString(R.string.no), new HardwareCancelClickListener(this));

			AlertDialog dialog = builder.create();
			dialog.show();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
