/*
 * Volley error callback tied to an UpdateActivity. A failed request only prints its stack trace
 * and leaves the screen as it was.
 */
package com.belbevan.dolphin;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class VersionErrorListener implements Response.ErrorListener {
	/* Parent listener */
	final UpdateActivity activity;

	/* Constructor with parent listener */
	VersionErrorListener(UpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {

		error.printStackTrace();
	}
}
