package com.belbevan.dolphin.update;

import android.content.DialogInterface;

class HardwareUpdateCancelListener implements android.content.DialogInterface.OnClickListener {
	HardwareUpdateCancelListener(HardwareVersionHandler owner) {
		this.owner = owner;
	}

	final HardwareVersionHandler owner;

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
