package com.belbevan.dolphin;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.belbevan.dolphin.view.ClockView;

/**
 * Device settings screen with an angle dial, an alarm dial, level and unit choices, and send,
 * reset and request actions.
 */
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
	 * onDeviceData and resetDefaults write these factors as literals, so a change here must be
	 * made there too.
	 */
	private final int angleDegPerUnit = 18;
	private final int alarmDegPerUnit = 25;
	private final int alarmBase = 14;
	private final int angleMaxDeg = 18;

	int levelMode = 1;
	int unitMode = 0;

	private int levelRaw = 0;
	private LinearLayout levelLayout;
	private int statusCode = 0;

	@Override
	public void onDeviceData(int type, Object obj) {
		if (obj != null) {
			byte[] data = (byte[]) obj;
			int val = data[0];
			switch (type) {
			case 1:
				int freqTmp = 0;
				for (int i = data.length - 1; i >= 0; i--) {
					freqTmp = freqTmp << 8;
					freqTmp = freqTmp + (0xFF & data[i]);
				}
				levelRaw = freqTmp;
				// Above 1537, the alarm dial replaces the level choices. At 1537 or below, the
				// reverse applies.
				if (levelRaw > 1537) {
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
				// The alarm is floored at 140, which is 14.0. The dial uses (alarm - 14) * 25, so
				// 20.0 gives 150 degrees.
				if (alarmBack < 140)
					alarmBack = 140;
				alarm = alarmBack / 10.0F;
				alarmText.setText(String.format("%02.1f", alarm));
				alarmDial.setDegree((int) ((alarm - 14) * 25.0f));
				break;
			case 7:
				int anglebytes = 0;
				byte[] sendangle = (byte[]) obj;
				for (int i = sendangle.length - 1; i >= 0; i--) {
					anglebytes <<= 8;
					anglebytes += (0xFF & sendangle[i]);
				}
				// Clamped to 0 to 150 tenths, which is 0.0 to 15.0. The dial uses angle * 18, so
				// 15.0 gives 270 degrees.
				anglebytes = anglebytes < 0 ? 0 : anglebytes;
				anglebytes = anglebytes > 150 ? 150 : anglebytes;
				angle = anglebytes / 10.0F;
				angleText.setText(String.format("%02.1f", angle));
				angleDial.setDegree((int) (angle * 18.0f));
				break;
			case 15:
				// The byte is signed, so out-of-range values are clamped to the three level
				// choices.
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
				byte[] receivespeedbytes = (byte[]) obj;
				// Read little-endian like the other values. Codes 16001, 16003 and 16005 leave the
				// dial alone. Each listed 14xxx code calls setEndDegree(100).
				statusCode = 0;
				for (int i = receivespeedbytes.length - 1; i >= 0; i--) {
					statusCode = statusCode << 8;
					statusCode = statusCode + (0xFF & receivespeedbytes[i]);
				}
				if (statusCode == 16001 || statusCode == 16003
						|| statusCode == 16005) {
				} else if (statusCode == 14001) {
					alarmDial.setEndDegree(100);
				} else if (statusCode == 14101) {
					alarmDial.setEndDegree(100);
				} else if (statusCode == 14003) {
					alarmDial.setEndDegree(100);
				} else if (statusCode == 14005) {
					alarmDial.setEndDegree(100);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Defaults: angle 15.0 puts its dial at 270 degrees, and alarm 14.0 puts its dial at 0
	 * degrees.
	 */
	public void resetDefaults() {
		angle = 15;
		angleText.setText(new StringBuilder(String.valueOf(angle)).toString());
		angleDial.setDegree((int) (angle * 18));

		alarm = 14;
		alarmText.setText(new StringBuilder(String.valueOf(alarm)).toString());
		alarmDial.setDegree((int) ((alarm - 14) * 25));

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
		// Tags 10 to 12 and 20 to 21 only record the choice until the next send. Tag 0 resets and
		// sends, 1 sends, and 2 requests.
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
		// Both sections stay hidden until a type 1 reading decides which one to show.
		levelLayout.setVisibility(View.GONE);
		alarmDial.setVisibility(View.GONE);
		alarmText.setVisibility(View.GONE);
		alarmTitleText.setVisibility(View.GONE);

		// Defaults fill the screen until the requested device values arrive.
		resetDefaults();
		requestSettings();
		
	}
}
