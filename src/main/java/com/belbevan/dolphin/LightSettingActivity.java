/*
 * Mirrors the device's light settings in four switches: one power switch and three level switches,
 * of which at most one stays checked. onDeviceData sets the switches from type 23 and type 25
 * replies. Every check change is routed to onClick, which sends a type 24 or type 26 message
 * through the inherited handler. startPolling, called once from onCreate, runs
 * LightSettingSyncTask on a new thread.
 */
package com.belbevan.dolphin;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

public class LightSettingActivity extends BaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	@Override
	public void onDeviceData(int type, Object obj) {
		// A null payload is ignored, and only the first byte is read.
		if (obj != null) {
			byte[] data = (byte[]) obj;
			int val = data[0];
			switch (type) {
			case 23:
				if (val == 0x01)
					powerSwitch.setChecked(true);
				else
					powerSwitch.setChecked(false);
				break;
			// Levels 1, 2 and 3 each check exactly one switch; any other value unchecks all three.
			case 25:
				if (val == 0x01) {
					lowSwitch.setChecked(true);
					midSwitch.setChecked(false);
					highSwitch.setChecked(false);
				} else if (val == 0x02) {
					lowSwitch.setChecked(false);
					midSwitch.setChecked(true);
					highSwitch.setChecked(false);
				} else if (val == 0x03) {
					lowSwitch.setChecked(false);
					midSwitch.setChecked(false);
					highSwitch.setChecked(true);
				} else {
					lowSwitch.setChecked(false);
					midSwitch.setChecked(false);
					highSwitch.setChecked(false);
				}
				break;
			}
		}
	}

	private Switch powerSwitch;
	private Switch lowSwitch;
	private Switch midSwitch;
	private Switch highSwitch;

	/**
	 * Each call starts a new thread.
	 */
	public void startPolling() {
		new Thread(new LightSettingSyncTask(this)).start();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checking forwards to onClick, and so does unchecking the power switch; unchecking a level
		// sends nothing. Calls to setChecked from onDeviceData also land here and send the matching
		// command back to the device.
		if (isChecked || buttonView == powerSwitch)
			onClick(buttonView);
	}

	@Override
	public void onClick(View v) {
		// The view tag must be a numeric string, or Integer.valueOf throws. Tag 0 is power and
		// tags 1 to 3 are the levels.
		switch (Integer.valueOf((String) v.getTag())) {
		case 0:
			if (powerSwitch.isChecked()) {
				// new byte[1] holds a single zero, so power on sends {1} and power off sends {0}.
				handler.obtainMessage(24, new byte[]{0x01})
						.sendToTarget();
			} else {
				handler.obtainMessage(24, new byte[1])
						.sendToTarget();
			}
			break;
		case 1:
			// Clearing the other two keeps one level at most. Those unchecks send nothing because
			// unchecking a level does not reach onClick.
			midSwitch.setChecked(false);
			highSwitch.setChecked(false);
			if (lowSwitch.isChecked()) {
				handler.obtainMessage(26, new byte[]{0x01})
						.sendToTarget();
			} else {
				handler.obtainMessage(26, new byte[1])
						.sendToTarget();
			}
			break;
		case 2:
			// Same pattern as level 1: clear the other two switches, then send 2 or 0.
			lowSwitch.setChecked(false);
			highSwitch.setChecked(false);
			if (midSwitch.isChecked()) {
				handler.obtainMessage(26, new byte[]{0x02})
						.sendToTarget();
			} else {
				handler.obtainMessage(26, new byte[1])
						.sendToTarget();
			}
			break;
		case 3:
			// Clear the other two switches, then send 3 or 0.
			lowSwitch.setChecked(false);
			midSwitch.setChecked(false);
			if (highSwitch.isChecked()) {
				handler.obtainMessage(26, new byte[]{0x03})
						.sendToTarget();
			} else {
				handler.obtainMessage(26, new byte[1])
						.sendToTarget();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_light_setting);
		getActionBar().setTitle(R.string.lightsetting);
		powerSwitch = (Switch) findViewById(R.id.switch1);
		lowSwitch = (Switch) findViewById(R.id.switch2);
		midSwitch = (Switch) findViewById(R.id.switch3);
		highSwitch = (Switch) findViewById(R.id.switch4);
		// The listeners are set before startPolling, so values applied from device replies also go
		// through onCheckedChanged.
		powerSwitch.setOnCheckedChangeListener(this);
		lowSwitch.setOnCheckedChangeListener(this);
		midSwitch.setOnCheckedChangeListener(this);
		highSwitch.setOnCheckedChangeListener(this);

		startPolling();
	}
}
