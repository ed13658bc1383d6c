package com.belbevan.dolphin;

import android.view.View;

import com.android.volley.RequestQueue;
import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Compares the served firmware version with the unicycle's; a newer one is shown with the update
 * button, and its download is offered.
 */
class VersionSuccessListener implements Response.Listener<JSONObject> {
	/* Parent listener */
	final UpdateActivity activity;

	private final RequestQueue queue;

	private final String url;

	/* Constructor with parent listener */
	VersionSuccessListener(UpdateActivity activity, RequestQueue queue, String url) {
		this.activity = activity;
		this.queue = queue;
		this.url = url;
	}

	@Override
	public void onResponse(JSONObject response) {
		try {
			int versionCode = Integer.parseInt(response.getString("versionCode"));
			if (versionCode > activity.softVersion) {
				activity.newVersionText.setText(activity.getResources().getString(R.string.newsoftversion)
						+ response.getString("versionName"));
				activity.newVersionText.setVisibility(View.VISIBLE);
				activity.updateButton.setVisibility(View.VISIBLE);
				activity.downloadFirmware(queue, url);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
