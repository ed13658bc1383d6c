/*
 * Live dashboard for a connected device. onDeviceData receives a message type and a byte array. It
 * decodes speed, odometer, today's distance, a degree value, temperature and battery, and puts
 * them into text views, progress bars and two rotating needles. onCreate binds the views, then
 * resetAndLoad restores the distance baselines from PrefsUtil, and then startPolling runs
 * DashRefreshTask on a new thread. onDestroy stores the current time and totalKm, and resetAndLoad
 * reads them back on the next start to decide whether a new day has begun.
 */
package com.belbevan.dolphin;

import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belbevan.dolphin.update.PrefsUtil;

import java.util.Calendar;
import java.util.Locale;

public class DashActivity extends BaseActivity {

	/**
	 * Latest odometer value in km. savedTotalKm is the persisted baseline, and the code keeps it
	 * no higher than totalKm.
	 */
	private float totalKm;
	private float savedTotalKm = 0;
	private float speed = 0;
	/**
	 * Needle positions are kept in source units, and each animation starts from the last value so
	 * the needle turns from where it stopped.
	 */
	private float lastSpeed = 0;
	private float degree = 0;
	private float lastDegree = 0;
	Boolean running = true;

	public TextView speedText;
	public TextView totalKmText;
	public TextView todayKmText;
	public TextView temperatureText;
	public TextView batteryText;

	private ImageView speedNeedle;
	private ImageView degreeNeedle;
	private ProgressBar temperatureBar;
	private ProgressBar batteryBar;

	@Override
	public void onDeviceData(int type, Object obj) {
		int val = 0;
		if (obj == null) {
			return;
		}
		// val is the first byte read as a signed value, so bytes 0x80 to 0xFF give negative
		// numbers; types 11 to 13 use it.
		val = ((byte[]) obj)[0];
		switch (type) {
		case 5:
			
			int total = 0;
			byte[] data = (byte[]) obj;
			// Bytes are little-endian: {0x64, 0x00} gives 100, so speed is 100 * 3.6 / 10 = 36.0
			// km/h. Four bytes with the top bit set overflow to a negative int, which the next
			// line clamps to 0.
			for (int i = data.length - 1; i >= 0; i--) {
				total = total << 8;
				total = total + (0xFF & data[i]);
			}
			total = total < 0 ? 0 : total;
			speed = (float) (total * 3.6) / 10;
			System.out.println(total);
			speedText.setText(String.format("%.2f", speed) + "km/h");
			// The needle stops at 24 km/h. The dial maps 32 units to 360 degrees, so 24 gives 270
			// degrees, and setFillAfter holds the needle at its end angle.
			float to = speed > 24 ? 24 : speed;
			RotateAnimation ra = new RotateAnimation((lastSpeed) * 360 / 32,
					(to) * 360 / 32, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			ra.setDuration(1000);
			ra.setFillAfter(true);
			speedNeedle.startAnimation(ra);
			lastSpeed = speed;
			break;
		case 10:
			byte[] temptotal = (byte[]) obj;
			int allkm = 0;
			for (int i = temptotal.length - 1; i >= 0; i--) {
				allkm = allkm << 8;
				allkm = allkm + (0xFF & temptotal[i]);
			}
			// The value is in tenths, so 1234 gives 123.4.
			float totalKmFloat = allkm / 10.0F;
			// Only the first reading, taken while both fields are still 0, seeds and persists the
			// baseline. A later reading below the baseline pulls the baseline down.
			if (totalKm == savedTotalKm && savedTotalKm == 0)
			{
				savedTotalKm = totalKmFloat;
				PrefsUtil.setTotalKm(this, savedTotalKm);
			}
			totalKm = totalKmFloat;
			if (savedTotalKm > totalKm) {
				savedTotalKm = totalKm;
				PrefsUtil.setTotalKm(this, savedTotalKm);
			}
			totalKmText.setText(String.format(Locale.getDefault(), "%.1f",
					totalKm));
			break;
		case 19:
			byte[] todayKmbytes = (byte[]) obj;
			int todayKm = 0;
			for (int i = todayKmbytes.length - 1; i >= 0; i--) {
				todayKm = todayKm << 8;
				todayKm = todayKm + (0xFF & todayKmbytes[i]);
			}
			todayKmText.setText(String.format(Locale.getDefault(), "%d",
					todayKm));
			break;
		case 11:
			// Degree change
			degree = val;
			RotateAnimation ra1 = new RotateAnimation(
					(lastDegree) * 360 / 40, (degree) * 360 / 40,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			ra1.setDuration(1000);
			ra1.setFillAfter(true);
			degreeNeedle.startAnimation(ra1);
			lastDegree = degree;
			break;
		case 12:
			// Clamped to 0..100 so the progress bar stays in range. Signed bytes above 0x7F arrive
			// negative and show 0.
			val = val < 0 ? 0 : val;
			val = val > 100 ? 100 : val;
			temperatureBar.setProgress(val);
			temperatureText.setText(val + "℃");
			break;
		case 13:
			val = val < 0 ? 0 : val;
			val = val > 100 ? 100 : val;
			batteryBar.setProgress(val);
			batteryText.setText(val + "%");
			break;
		default:
			break;
		}
	}

	/**
	 * Zeroes the gauges, copies the stored day total into the total baseline when the stored day
	 * is over, and then loads both values. A gap of one full day or more counts as a new day.
	 * Under a day, a different day of the month means midnight has passed.
	 */
	public void resetAndLoad()
	{
		speedText.setText("00.0km/h");
		temperatureText.setText("0℃");
		batteryText.setText("0%");
		temperatureBar.setProgress(0);
		batteryBar.setProgress(0);
		long dateDiff = (Calendar.getInstance().getTimeInMillis() - PrefsUtil.getToday(this)) / (1000 * 3600 * 24);
		if (dateDiff > 0)
		{
			PrefsUtil.setTotalKm(this, PrefsUtil.getTodayTotalKm(this));
		}
		else//check date
		{
			Calendar today = Calendar.getInstance();
			today.setTimeInMillis(PrefsUtil.getToday(this));
			int lastDay = today.get(Calendar.DATE);
			int nowDay = Calendar.getInstance().get(Calendar.DATE);
			if (nowDay != lastDay)
			{
				PrefsUtil.setTotalKm(this, PrefsUtil.getTodayTotalKm(this));
			}
		}
		// After loading, a zero baseline is seeded from totalKm and a baseline above totalKm is
		// lowered, and both changes are persisted.
		totalKm = PrefsUtil.getTodayTotalKm(this);
		savedTotalKm = PrefsUtil.getTotalKm(this);
		if (savedTotalKm == 0)
		{
			savedTotalKm = totalKm;
			PrefsUtil.setTotalKm(this, savedTotalKm);
		}
		if (savedTotalKm > totalKm) {
			savedTotalKm = totalKm;
			PrefsUtil.setTotalKm(this, savedTotalKm);
		}
	}
	
	public void startPolling()
	{
		// Each call starts another thread.
		new Thread(new DashRefreshTask(this)).start();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dash);
		getActionBar().setTitle(R.string.dashactivity_title);
		
		speedText = (TextView) findViewById(R.id.crrentspeed);
		speedNeedle = (ImageView) findViewById(R.id.dashspeedneedle);
		degreeNeedle = (ImageView) findViewById(R.id.dashdegreeneedle);
		temperatureText = (TextView) findViewById(R.id.temperaturetext);
		temperatureBar = (ProgressBar) findViewById(R.id.temperature);
		batteryText = (TextView) findViewById(R.id.batterytext);
		batteryBar = (ProgressBar) findViewById(R.id.battery);
		totalKmText = (TextView) findViewById(R.id.totlekm);
		todayKmText = (TextView) findViewById(R.id.todaykm);
		
		resetAndLoad();
		startPolling();
	}

	@Override
	protected void onDestroy() {
		running = false;
		// Saves the time and the last odometer value, which resetAndLoad reads on the next start.
		PrefsUtil.setToday(this,Calendar.getInstance().getTimeInMillis());
		PrefsUtil.setTodayTotalKm(this, totalKm);
		super.onDestroy();
	}
}
