/*
 * Volley success callback that hands the JSONObject unchanged to the checker's jsonListener, where
 * the hardware dialog logic lives.
 */
package com.belbevan.dolphin.update;

import com.android.volley.Response;

import org.json.JSONObject;

class HardwareResponseListener implements Response.Listener<JSONObject> {
	HardwareResponseListener(HardwareUpdateChecker checker) {
		this.owner = checker;
	}

	final HardwareUpdateChecker owner;

	@Override
	public void onResponse(JSONObject response) {
		owner.jsonListener.onResponse(response);
	}
}
