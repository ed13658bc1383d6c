/*
 * Negative-button handler for the hardware update dialog; onClick does nothing, so the button only
 * closes the dialog.
 */
package com.belbevan.dolphin.update;

import android.content.DialogInterface;

class HardwareCancelClickListener implements DialogInterface.OnClickListener {
	HardwareCancelClickListener(HardwareJsonListener owner) {
		this.owner = owner;
	}

	final HardwareJsonListener owner;

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
