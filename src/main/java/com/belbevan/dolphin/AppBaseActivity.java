package com.belbevan.dolphin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;

import com.belbevan.dolphin.service.BluetoothBinder;
import com.belbevan.dolphin.service.BluetoothService;

/**
 * Base of the screens that use the unicycle link: binds the app's Bluetooth service and receives
 * its status broadcasts.
 */
public abstract class AppBaseActivity extends Activity {
	ProgressDialog progressDialog;
	BluetoothBinder bluetooth;
	private BroadcastReceiver btReceiver = new BluetoothEventReceiver(this);
	private ServiceConnection btConnection = new BluetoothServiceConnection(this);

	/* Connection status from the Bluetooth service: 0 no unicycle, 1 not connected, 2 connecting, 3 connected */
	public void onStatusChanged(int status) {
	}

	/* Shows the progress dialog and asks the service to connect to the unicycle */
	public void connectDevice() {
		progressDialog.show();
		if (bluetooth != null) {
			bluetooth.connect();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.connecting));
		registerReceiver(btReceiver, new IntentFilter("android.intent.action.bt.service"));
		getApplicationContext().bindService(new Intent(this, BluetoothService.class), btConnection,
				Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(btReceiver);
		if (bluetooth != null) {
			getApplicationContext().unbindService(btConnection);
		}
		progressDialog.dismiss();
		super.onDestroy();
	}
}
