/*
 * Volley success callback that hands the JSONObject unchanged to the checker's jsonListener, where
 * the app update dialog logic lives.
 */
package com.belbevan.dolphin.update;

import com.android.volley.Response;

import org.json.JSONObject;

class SoftwareResponseListener implements Response.Listener<JSONObject> {
	SoftwareResponseListener(SoftwareUpdateChecker checker) {
		this.owner = checker;
	}

	final SoftwareUpdateChecker owner;

	@Override
	public void onResponse(JSONObject response) {
		owner.jsonListener.onResponse(response);
	}
}
