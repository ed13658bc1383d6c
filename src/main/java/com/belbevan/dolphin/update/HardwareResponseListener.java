package com.belbevan.dolphin.update;

import com.a.a.v;

import org.json.JSONObject;

class HardwareResponseListener implements v<JSONObject> {
	HardwareResponseListener(HardwareUpdateChecker checker) {
		this.owner = checker;
	}

	final HardwareUpdateChecker owner;

	@Override
	public void a(JSONObject response) {
		owner.jsonListener.onResponse(response);
	}
}
