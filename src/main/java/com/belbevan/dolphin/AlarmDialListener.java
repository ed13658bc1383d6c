package com.belbevan.dolphin;

import com.belbevan.dolphin.view.DegreeChangeListener;

class AlarmDialListener implements DegreeChangeListener {
	/* Parent listener */
	final SettingActivity activity;

	/* Constructor with parent listener */
	AlarmDialListener(SettingActivity activity) {
		this.activity = activity;
	}

	/* Slider change listener */
	@Override
	public void onDegreeChanged(int degree) {
		/* Scale the degree value by 1/25, offset by 14 and truncate to one decimal */
		activity.alarm = (float) degree / 25 + 14;
		// Degree 37 gives 1.48 + 14 = 15.48, which is truncated to 15.4. Degree 100 gives 18.0.
		activity.alarm = (int) (activity.alarm * 10);
		activity.alarm = activity.alarm / 10;
		activity.alarmText.setText(String.format("%02.1f", activity.alarm));
	}
}
