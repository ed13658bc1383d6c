package com.belbevan.dolphin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.belbevan.dolphin.update.PrefsUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Receives broadcasts from the app's Bluetooth service and passes status changes, connection
 * toasts and device addresses to the parent activity.
 */
class BluetoothEventReceiver extends BroadcastReceiver {
	/* Parent listener */
	final AppBaseActivity activity;

	/* Constructor with parent listener */
	BluetoothEventReceiver(AppBaseActivity activity) {
		this.activity = activity;
	}

	/* Event listener function */
	@Override
	public void onReceive(Context context, Intent intent) {
		/* Consider only intent from this program Bluetooth service */
		if (intent.getAction().equals("android.intent.action.bt.service")) {
			/* Pick up the kind of event */
			switch (intent.getIntExtra("bt_what", -1)) {
			/* Connection status changed */
			case 1:
				/* Notify parent activity of the new status */
				activity.onStatusChanged(intent.getIntExtra("bt_arg1", -1));

				/* Hide the progress dialog for these states */
				switch (intent.getIntExtra("bt_arg1", -1)) {
				// States 0, 1 and 3 hide the progress dialog. State 2, any other value and a
				// missing extra (-1) leave it as it is.
				case 0:
				case 1:
					activity.progressDialog.hide();
					break;
				case 3:
					activity.progressDialog.hide();
					break;
				}
				break;
			/* Connection lost or failed message */
			case 5:
				/* Check to see what notification text should be used */
				String msg = null;
				// Value 2 picks the lost text and value 1 the failed text.
				if (intent.getIntExtra("bt_arg1", -1) == 2) {
					msg = activity.getString(R.string.bt_connect_lost);
				} else if (intent.getIntExtra("bt_arg1", -1) == 1) {
					msg = activity.getString(R.string.bt_connect_failed);
				}
				/* Display toast message */
				Toast.makeText(activity.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
				break;
			/* Bluetooth device address message */
			case 6:
				/* Get previously saved Bluetooth devices */
				List<String> list = new ArrayList<String>();
				// Saved addresses are stored under the keys deviceaddr0 to deviceaddrN-1, with N
				// kept as a separate count. Null entries are skipped.
				for (int i = 0; i < PrefsUtil.getBtCount(activity); i++) {
					String address = PrefsUtil.getString(activity, "deviceaddr" + i);
					if (address != null) {
						list.add(address);
					}
				}

				/* Add newly found Bluetooth device to the list */
				list.add(intent.getStringExtra("btdeviceaddr"));

				/* Remove any duplicates */
				HashSet<String> s = new HashSet<String>(list);
				// HashSet does not keep order, so the index of each saved address can change every
				// time the list is saved.
				list.clear();
				list.addAll(s);

				/* Save all Bluetooth devices */
				for (int i = 0; i < list.size(); i++) {
					PrefsUtil.putString(activity, "deviceaddr" + i, list.get(i));
				}
				// The count is written after the keys, so it covers exactly the entries rewritten
				// above.
				PrefsUtil.setBtCount(activity, list.size());
				break;
			}
		}
	}
}
