/*
 * Negative-button handler for a dialog owned by HardwareVersionListener; onClick is empty, so the
 * button only dismisses the dialog.
 */
package com.belbevan.dolphin.update;

import android.content.DialogInterface;

class HardwareUpdateCancelListener implements DialogInterface.OnClickListener {
	HardwareUpdateCancelListener(HardwareVersionListener owner) {
		this.owner = owner;
	}

	final HardwareVersionListener owner;

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
