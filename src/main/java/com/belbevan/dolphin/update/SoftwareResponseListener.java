package com.belbevan.dolphin.update;

import com.a.a.v;

import org.json.JSONObject;

class SoftwareResponseListener implements v<JSONObject> {
	SoftwareResponseListener(SoftwareUpdateChecker checker) {
		this.owner = checker;
	}

	final SoftwareUpdateChecker owner;

	@Override
	public void a(JSONObject response) {
		owner.jsonListener.onResponse(response);
	}
}
