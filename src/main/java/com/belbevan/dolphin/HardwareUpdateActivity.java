/*
 * Screen that shows a hardware update run by HardwareUpdateService. onCreate binds to the service
 * through the application context and wires two buttons. updateService stays null until the
 * connection delivers it. The background button asks the service to show its own progress and
 * closes the screen, and the cancel button cancels the update, hides the progress and closes.
 * onDestroy unbinds only when bound is set.
 */
package com.belbevan.dolphin;

import android.app.Activity;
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

import com.belbevan.dolphin.service.HardwareUpdateService;
import com.belbevan.dolphin.service.UpdateController;
import com.belbevan.dolphin.service.UpdateListener;

public class HardwareUpdateActivity extends Activity implements
		View.OnClickListener {
	private Button backgroundButton;
	private Button cancelButton;
	ProgressBar progressBar;
	TextView percentText;
	String message;

	UpdateController updateService;
	boolean bound = false;
	/**
	 * The listener, the connection and the handler each receive this activity, and the progress
	 * bar, percent text and service fields are package-visible.
	 */
	UpdateListener callback = new HardwareUpdateProgressListener(this);
	private ServiceConnection serviceConnection = new HardwareUpdateServiceConnection(this);
	Handler handler = new HardwareUpdateHandler(this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.softwareupdate_btn_backgroundrun:
			// The service may not be connected yet, so the calls are skipped while updateService
			// is null; the screen finishes either way.
			if (updateService != null) {
				updateService.showProgress();
			}
			finish();
			break;
		case R.id.softwareupdate_btn_cancel:
			if (updateService != null) {
				updateService.cancel();
				updateService.hideProgress();
			}
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_LEFT_ICON);
		setContentView(R.layout.softwareupdate);
		getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON,R.drawable.ic_launcher);
		Intent intent = new Intent(this, HardwareUpdateService.class);
		// Binding and unbinding must use the same context, and both go through the application
		// context.
		getApplicationContext().bindService(intent, serviceConnection,Context.BIND_AUTO_CREATE);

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
			getApplicationContext().unbindService(serviceConnection);
		}
	}
}
