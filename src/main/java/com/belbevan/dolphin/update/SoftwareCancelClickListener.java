/*
 * Negative-button handler for the app update dialog; onClick does nothing, so the button only
 * closes the dialog.
 */
package com.belbevan.dolphin.update;

import android.content.DialogInterface;

class SoftwareCancelClickListener implements DialogInterface.OnClickListener {
	SoftwareCancelClickListener(SoftwareJsonListener owner) {
		this.owner = owner;
	}

	final SoftwareJsonListener owner;

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
