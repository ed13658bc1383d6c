package com.belbevan.dolphin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Settings screen of the menu: one button leads to the unicycle settings, one to the lights.
 */
public class baseSettingActivity extends Activity implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		switch (Integer.valueOf((String) v.getTag())) {
		case 0:
			startActivity(new Intent(this, SettingActivity.class));
			break;
		case 1:
			startActivity(new Intent(this, LightSettingActivity.class));
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_setting);
	}
}
