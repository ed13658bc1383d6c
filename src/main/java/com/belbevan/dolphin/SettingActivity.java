/*
 * Editor for device settings: an angle dial, an alarm dial, three level radios and two unit
 * radios. onCreate hides the level and alarm controls, fills in defaults and calls
 * requestSettings. Device replies in onDeviceData then set the dials, radios and fields, and a
 * firmware version reply decides whether the level radios or the alarm dial is shown. onClick
 * records radio choices in levelMode and unitMode. Its buttons reset, send or re-read the
 * settings, and each send or read runs SettingValuesSendTask or SettingSyncTask on a new thread.
 */
package com.belbevan.dolphin;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.belbevan.dolphin.view.ClockView;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

	private ClockView angleDial;
	private ClockView alarmDial;
	float angle;
	float alarm;

	TextView angleText;
	TextView alarmText;

	private TextView alarmTitleText;

	private RadioButton smallRadio;
	private RadioButton midRadio;
	private RadioButton highRadio;

	private RadioButton oneRadio;
	private RadioButton twoRadio;

	/**
	 * Dial conversion: angle degrees = angle * 18, and alarm degrees = (alarm - 14) * 25.
	 */
	private final int angleDegPerUnit = 18;
	private final int alarmDegPerUnit = 25;
	private final int alarmBase = 14;
	private final int angleMaxDeg = 18;

	int levelMode = 1;
	int unitMode = 0;

	private int firmwareVersion = 0;
	private LinearLayout levelLayout;
	private int modelCode = 0;

	@Override
	public void onDeviceData(int type, Object obj) {
		// Multi-byte values are read little-endian, and val is the signed first byte.
		if (obj != null) {
			byte[] data = (byte[]) obj;
			int val = data[0];
			switch (type) {
			case 1:
				int version = 0;
				for (int i = data.length - 1; i >= 0; i--) {
					version = version << 8;
					version = version + (0xFF & data[i]);
				}
				firmwareVersion = version;
				// Above 1537, the alarm dial and its texts replace the level radios. At 1537 or
				// below, the level radios are shown instead.
				if (firmwareVersion > 1537) {
					levelLayout.setVisibility(View.GONE);
					alarmDial.setVisibility(View.VISIBLE);
					alarmText.setVisibility(View.VISIBLE);
					alarmTitleText.setVisibility(View.VISIBLE);
				} else {
					levelLayout.setVisibility(View.VISIBLE);
					alarmDial.setVisibility(View.GONE);
					alarmText.setVisibility(View.GONE);
					alarmTitleText.setVisibility(View.GONE);
				}
				break;
			case 9:
				int alarmBack = 0;
				for (int i = data.length - 1; i >= 0; i--) {
					alarmBack = alarmBack << 8;
					alarmBack = alarmBack + (0xFF & data[i]);
				}
				// Readings below 140 tenths are raised to 140, so alarm is at least 14.0 and the
				// dial angle is never negative. For example, 200 gives 20.0 and (20 - 14) * 25 =
				// 150 degrees.
				if (alarmBack < 140)
					alarmBack = 140;
				alarm = alarmBack / 10.0F;
				alarmText.setText(String.format("%02.1f", alarm));
				alarmDial.setDegree((int) ((alarm - alarmBase) * alarmDegPerUnit));
				break;
			case 7:
				int angleTenths = 0;
				for (int i = data.length - 1; i >= 0; i--) {
					angleTenths <<= 8;
					angleTenths += (0xFF & data[i]);
				}
				// Clamped to 0..150 tenths, so angle runs from 0 to 15.0 and the dial from 0 to
				// 270 degrees. For example, 75 gives 7.5 and 135 degrees.
				angleTenths = angleTenths < 0 ? 0 : angleTenths;
				angleTenths = angleTenths > 150 ? 150 : angleTenths;
				angle = angleTenths / 10.0F;
				angleText.setText(String.format("%02.1f", angle));
				angleDial.setDegree((int) (angle * angleDegPerUnit));
				break;
			case 15:
				// Clamped to 0..2, then the matching level radio is checked.
				val = val < 0 ? 0 : val;
				val = val > 2 ? 2 : val;
				levelMode = val;
				if (val == 0) {
					smallRadio.setChecked(true);
				} else if (val == 1) {
					midRadio.setChecked(true);
				} else if (val == 2) {
					highRadio.setChecked(true);
				}
				break;
			case 17:
				// Clamped to 0..1, and any positive value selects the second unit radio.
				val = val < 0 ? 0 : val;
				val = val > 1 ? 1 : val;
				unitMode = val;
				if (val == 0) {
					oneRadio.setChecked(true);
				} else {
					twoRadio.setChecked(true);
				}
				break;
			case 20:
				Toast.makeText(this, getResources().getString(R.string.success),
						Toast.LENGTH_LONG).show();
				break;
			case 27:
				modelCode = 0;
				for (int i = data.length - 1; i >= 0; i--) {
					modelCode = modelCode << 8;
					modelCode = modelCode + (0xFF & data[i]);
				}
				// Codes 16001, 16003 and 16005 keep the alarm dial's end degree. Codes 14001,
				// 14101, 14003 and 14005 set it to 100, and any other code changes nothing.
				if (modelCode == 16001 || modelCode == 16003
						|| modelCode == 16005) {
				} else if (modelCode == 14001) {
					alarmDial.setEndDegree(100);
				} else if (modelCode == 14101) {
					alarmDial.setEndDegree(100);
				} else if (modelCode == 14003) {
					alarmDial.setEndDegree(100);
				} else if (modelCode == 14005) {
					alarmDial.setEndDegree(100);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Defaults are angle 15.0 at 270 degrees, alarm 14.0 at 0 degrees, the middle level and the
	 * first unit.
	 */
	public void resetDefaults() {
		angle = 15;
		angleText.setText(String.valueOf(angle));
		angleDial.setDegree((int) (angle * angleDegPerUnit));

		alarm = 14;
		alarmText.setText(String.valueOf(alarm));
		alarmDial.setDegree((int) ((alarm - alarmBase) * alarmDegPerUnit));

		midRadio.setChecked(true);
		oneRadio.setChecked(true);

		levelMode = 1;
		unitMode = 0;
	}

	public void requestSettings() {
		new Thread(new SettingSyncTask(this)).start();
	}

	public void sendSettings() {
		new Thread(new SettingValuesSendTask(this)).start();
	}

	@Override
	public void onClick(View v) {
		// Tags 10 to 12 and 20 to 21 only store a choice, which tag 1 later sends. Tag 0 resets to
		// the defaults and sends them, and tag 2 asks the device again.
		switch (Integer.valueOf((String) v.getTag())) {
		case 10:
			levelMode = 0;
			break;
		case 11:
			levelMode = 1;
			break;
		case 12:
			levelMode = 2;
			break;
		case 20:
			unitMode = 0;
			break;
		case 21:
			unitMode = 1;
			break;
		case 0:
			resetDefaults();
			sendSettings();
			break;
		case 1:
			sendSettings();
			break;
		case 2:
			requestSettings();
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		getActionBar().setTitle(R.string.setting);

		angleDial = (ClockView) findViewById(R.id.settingangle);
		angleDial.setOnDegreeChangeListener(new AngleDialListener(this));
		angleDial.setDegreeRange(405, 270, 315);
		angleText = (TextView) findViewById(R.id.settingangletext);

		alarmDial = (ClockView) findViewById(R.id.settingalarm);
		alarmDial.setOnDegreeChangeListener(new AlarmDialListener(this));
		alarmDial.setDegreeRange(410, 275, 313);
		alarmText = (TextView) findViewById(R.id.settingalarmtext);

		alarmTitleText = (TextView) findViewById(R.id.settingalarmtitletext);

		smallRadio = (RadioButton) findViewById(R.id.settingsmall);
		midRadio = (RadioButton) findViewById(R.id.settingmid);
		highRadio = (RadioButton) findViewById(R.id.settinghigh);

		oneRadio = (RadioButton) findViewById(R.id.settingone);
		twoRadio = (RadioButton) findViewById(R.id.settingtwo);

		levelLayout = (LinearLayout) findViewById(R.id.linearLevel);
		// Both control groups stay hidden until a firmware version reply picks one of them.
		levelLayout.setVisibility(View.GONE);
		alarmDial.setVisibility(View.GONE);
		alarmText.setVisibility(View.GONE);
		alarmTitleText.setVisibility(View.GONE);

		// The defaults stay on screen until the device answers the request.
		resetDefaults();
		requestSettings();
		
	}
}
