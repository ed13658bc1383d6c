package com.belbevan.dolphin;

import android.os.Handler;
import android.os.Message;

/**
 * Sends the activity's requests to the unicycle over the Bluetooth service.
 */
class DeviceCommandHandler extends Handler {
	/* Parent listener */
	final BaseActivity activity;

	/* Constructor with parent listener */
	DeviceCommandHandler(BaseActivity activity) {
		this.activity = activity;
	}

	/* Request listener: what is the type, obj the bytes to write (none for a read) */
	@Override
	public void handleMessage(Message msg) {
		if (activity.bluetooth != null) {
			activity.bluetooth.write(msg.what, (byte[]) msg.obj);
		}
	}
}
