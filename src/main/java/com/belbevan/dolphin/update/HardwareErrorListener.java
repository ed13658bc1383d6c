/*
 * Volley error callback for the hardware version request. It only prints the stack trace, so a
 * failed check shows no dialog or message.
 */
package com.belbevan.dolphin.update;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class HardwareErrorListener implements Response.ErrorListener {
	HardwareErrorListener(HardwareUpdateChecker checker) {
		this.owner = checker;
	}

	final HardwareUpdateChecker owner;

	@Override
	public void onErrorResponse(VolleyError error) {

		error.printStackTrace();
	}
}
