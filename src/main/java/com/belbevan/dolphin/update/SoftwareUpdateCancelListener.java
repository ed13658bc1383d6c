/*
 * Negative-button handler for a dialog owned by SoftwareVersionListener; onClick is empty, so the
 * button only dismisses the dialog.
 */
package com.belbevan.dolphin.update;

import android.content.DialogInterface;

class SoftwareUpdateCancelListener implements DialogInterface.OnClickListener {
	SoftwareUpdateCancelListener(SoftwareVersionListener owner) {
		this.owner = owner;
	}

	final SoftwareVersionListener owner;

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
