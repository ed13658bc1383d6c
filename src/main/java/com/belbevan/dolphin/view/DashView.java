/*
 * A ClockView with no behavior of its own; each constructor forwards its arguments to the matching
 * ClockView one.
 */
package com.belbevan.dolphin.view;

import android.content.Context;
import android.util.AttributeSet;

public class DashView extends ClockView {

	public DashView(Context context) {
		super(context);
	}

	public DashView(Context context, AttributeSet attrs) {
		super(context, attrs);	
	}
	
	public DashView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
