package com.belbevan.dolphin;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.belbevan.dolphin.service.UpdateController;

// Update service connection
class SoftwareUpdateServiceConnection implements ServiceConnection {
	/* Parent listener */
	final SoftwareUpdateActivity activity;

	/* Constructor with parent listener */
	SoftwareUpdateServiceConnection(SoftwareUpdateActivity activity) {
		// Holds the activity so that bound, service and callback can be used when the service
		// connects.
		this.activity = activity;
	}

	/* Update controller service connected */
	@Override
	public void onServiceConnected(ComponentName className, IBinder service) {
		/* Set the bound state */
		activity.bound = true;

		/* Get the update service controller */
		activity.service = (UpdateController) service;
		// The cast requires the binder to be the update service's own UpdateController in this
		// process.
		if (activity.service != null) {
			/* Hide the service progress */
			activity.service.hideProgress();
		}

		/* This activity gets callbacks from the service and its threads */
		activity.service.addListener(activity.callback);
	}

	/* Update controller service disconnected */
	@Override
	public void onServiceDisconnected(ComponentName className) {
		/* Remove listener */
		activity.service.removeListener(activity.callback);
	}
}
