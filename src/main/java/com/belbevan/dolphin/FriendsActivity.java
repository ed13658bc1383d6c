/*
 * Shows the activity_friends layout and ignores device data, because onDeviceData is empty.
 */
package com.belbevan.dolphin;

import android.os.Bundle;

public class FriendsActivity extends BaseActivity {
	@Override
	public void onDeviceData(int type, Object obj) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friends);
	}
}
