package com.belbevan.dolphin;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.belbevan.dolphin.service.UpdateController;

// Update service connection
class HardwareUpdateServiceConnection implements ServiceConnection {
	/* Parent Hardware update activity */
	final HardwareUpdateActivity activity;

	/* Constructor with parent activity */
	HardwareUpdateServiceConnection(HardwareUpdateActivity activity) {
		// Holds the activity so that bound, updateService and callback can be used when the
		// service connects.
		this.activity = activity;
	}

	/* Update controller service connected */
	@Override
	public void onServiceConnected(ComponentName className, IBinder service) {
		/* Set the bound state */
		activity.bound = true;

		/* Get the update service controller */
		activity.updateService = (UpdateController) service;
		// The cast requires the binder to be the update service's own UpdateController in this
		// process.
		if (activity.updateService != null) {
			/* Hide the service progress */
			activity.updateService.hideProgress();
		}

		/* This activity gets callbacks from the service and its threads */
		activity.updateService.addListener(activity.callback);
	}

	/* Update controller service disconnected */
	@Override
	public void onServiceDisconnected(ComponentName className) {
		/* Remove listener */
		activity.updateService.removeListener(activity.callback);
	}
}
