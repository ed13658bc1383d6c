/*
 * Handles the app version JSON that SoftwareResponseListener forwards. It reads versionCode,
 * app_url and versionName. It shows a yes/no dialog only when the server version is above the
 * installed one and the URL has the update-server prefix. A JSONException is printed and ends the
 * handling.
 */
package com.belbevan.dolphin.update;

import android.app.AlertDialog;

import com.belbevan.dolphin.R;
import com.belbevan.dolphin.callback.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

class SoftwareJsonListener implements ResponseListener {
	SoftwareJsonListener(SoftwareUpdateChecker checker) {
		this.owner = checker;
	}

	final SoftwareUpdateChecker owner;

	@Override
	public void onResponse(Object response) {

		try {
			// A non-numeric versionCode throws NumberFormatException, which the JSONException
			// catch does not handle.
			int nowVersionCode = Integer.parseInt(((JSONObject) response).getString("versionCode"));
			final String downloadUrl = ((JSONObject) response).getString("app_url");
			String nowTitle = ((JSONObject) response).getString("versionName");
			// The prompt is formatted before the check, even when no dialog follows. For example,
			// server 12 against installed 11 passes the version test, while 11 against 11 does
			// not.
			String confirmDownLoadPrompt = String.format(owner.context.getString(R.string.newversion), nowTitle);

			// Only a package on the update server is offered
			if (owner.getVersionCode(owner.context) < nowVersionCode && downloadUrl.startsWith("http://updates.example/")) {
				// 创建对话框通知用户有新版本是否更新
				AlertDialog.Builder builder = new AlertDialog.Builder(owner.context);
				builder.setTitle(owner.context.getString(R.string.warnning));
				builder.setMessage(confirmDownLoadPrompt);

				// 下载按钮的响应
				builder.setPositiveButton(owner.context.getString(R.string.yes), new SoftwareDownloadClickListener(this, downloadUrl));

				builder.setNegativeButton(owner.context.getString(R.string.no), new SoftwareCancelClickListener(this));

				AlertDialog dialog = builder.create();
				dialog.show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
