package com.belbevan.dolphin;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.belbevan.dolphin.service.BluetoothBinder;

// Bluetooth service connection
class BluetoothServiceConnection implements ServiceConnection {
	/* Parent activity */
	final AppBaseActivity activity;

	/* Constructor with parent activity */
	BluetoothServiceConnection(AppBaseActivity activity) {
		this.activity = activity;
	}

	/* Bluetooth service connected */
	@Override
	public void onServiceConnected(ComponentName className, IBinder service) {
		activity.bluetooth = (BluetoothBinder) service;
		/* The screen that has just bound is the one showing: it gets the unicycle's frames */
		if (activity instanceof BaseActivity) {
			activity.bluetooth.setActivity((BaseActivity) activity);
		}
	}

	/* Bluetooth service disconnected */
	@Override
	public void onServiceDisconnected(ComponentName className) {
		activity.bluetooth = null;
	}
}
