/*
 * Shows the welcome layout, then runs StartMainRunnable with this activity after a one-second
 * delay.
 */
package com.belbevan.dolphin;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

public class WelcomeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		new Handler().postDelayed(new StartMainRunnable(this), 1000);
	}
}
