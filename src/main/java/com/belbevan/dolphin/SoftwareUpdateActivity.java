/*
 * Shows the progress screen of an app update that runs in SoftwareUpdateService. onCreate binds to
 * that service through the application context with BIND_AUTO_CREATE. The connection, listener and
 * handler objects each receive this activity so they can fill service, bound and the progress
 * views. Both buttons close the screen: one leaves the update running with the service showing
 * progress, the other cancels it. onDestroy unbinds only when bound is set.
 */
package com.belbevan.dolphin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belbevan.dolphin.service.SoftwareUpdateService;
import com.belbevan.dolphin.service.UpdateController;
import com.belbevan.dolphin.service.UpdateListener;

public class SoftwareUpdateActivity extends Activity implements View.OnClickListener {
	ProgressBar progressBar;
	TextView percentText;
	String packagePath;
	private Button backgroundButton;
	private Button cancelButton;
	boolean bound = false;
	/**
	 * Stays null until the connection supplies it; both button handlers check for null, so a press
	 * before binding just closes the screen.
	 */
	UpdateController service;
	UpdateListener callback = new SoftwareUpdateProgressListener(this);
	private ServiceConnection connection = new SoftwareUpdateServiceConnection(this);
	Handler handler = new SoftwareUpdateHandler(this);

	/**
	 * The dialog cannot be dismissed with back, so the user must answer: yes hands path to
	 * InstallConfirmListener, no goes to FinishOnClickListener.
	 */
	final void showUpdateDialog(final String path) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setIcon(R.drawable.ic_launcher);
		builder.setTitle(getString(R.string.app_name));
		builder.setMessage(getString(R.string.updatenewversion));
		builder.setCancelable(false);
		builder.setPositiveButton(getString(R.string.yes), new InstallConfirmListener(this, path));
		builder.setNegativeButton(getString(R.string.no), new FinishOnClickListener(this));

		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.softwareupdate_btn_backgroundrun:
			if (service != null) {
				service.showProgress();
			}
			finish();
			break;
		// Cancel stops the update and hides its progress before closing, unlike the background
		// button, which asks the service to keep showing progress.
		case R.id.softwareupdate_btn_cancel:
			if (service != null) {
				service.cancel();
				service.hideProgress();
			}
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_LEFT_ICON);
		setContentView(R.layout.softwareupdate);

		getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.ic_launcher);
		Intent intent = new Intent(this, SoftwareUpdateService.class);
		// Bound through the application context, so onDestroy must unbind through that same
		// context rather than the activity.
		getApplicationContext().bindService(intent, connection, Context.BIND_AUTO_CREATE);
		progressBar = (ProgressBar) findViewById(R.id.softwareupdate_ProgressBar);
		percentText = (TextView) findViewById(R.id.softwareupdate_txt_percent);
		backgroundButton = (Button) findViewById(R.id.softwareupdate_btn_backgroundrun);
		cancelButton = (Button) findViewById(R.id.softwareupdate_btn_cancel);
		backgroundButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (bound) {
			getApplicationContext().unbindService(connection);
		}
	}
}
