package com.belbevan.dolphin;

import com.belbevan.dolphin.view.DegreeChangeListener;

class AngleDialListener implements DegreeChangeListener {
	/* Parent listener */
	final SettingActivity activity;

	/* Constructor with parent listener */
	AngleDialListener(SettingActivity activity) {
		this.activity = activity;
	}

	/* Slider change listener */
	@Override
	public void onDegreeChanged(int degree) {
		/* Scale the degree value by 1/18 and truncate to one decimal */
		activity.angle = (float) degree / 18;
		// Truncates toward zero. Degree 100 gives 5.555…, then 55, then 5.5.
		activity.angle = (int) (activity.angle * 10);
		activity.angle = activity.angle / 10;
		activity.angleText.setText(String.format("%02.1f", activity.angle));
	}
}
