package com.belbevan.dolphin;

import android.os.Handler;

/**
 * Base of the screens that talk to the unicycle. Messages sent to handler go to the unicycle:
 * obtainMessage(type) reads a value, obtainMessage(type, bytes) writes one, type -1 sends the
 * bytes as they are. Each frame the unicycle sends arrives in onDeviceData on the UI thread.
 */
public abstract class BaseActivity extends AppBaseActivity {
	Handler handler = new DeviceCommandHandler(this);

	/* Frame from the unicycle: its type and payload bytes, type -1 for bytes outside a frame */
	public abstract void onDeviceData(int type, Object obj);

	@Override
	protected void onResume() {
		super.onResume();
		if (bluetooth != null) {
			bluetooth.setActivity(this);
		}
	}

	@Override
	protected void onPause() {
		if (bluetooth != null) {
			bluetooth.setActivity(null);
		}
		super.onPause();
	}
}
