/*
 * Volley error callback for the app version request. It only prints the stack trace, so a failed
 * check shows no dialog or message.
 */
package com.belbevan.dolphin.update;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class SoftwareErrorListener implements Response.ErrorListener {
	SoftwareErrorListener(SoftwareUpdateChecker checker) {
		this.owner = checker;
	}

	final SoftwareUpdateChecker owner;

	@Override
	public void onErrorResponse(VolleyError error) {

		error.printStackTrace();
	}
}
