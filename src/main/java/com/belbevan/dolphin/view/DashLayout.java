/*
 * A CircleLayout with no changes of its own; each constructor passes its arguments to the matching
 * CircleLayout one.
 */
package com.belbevan.dolphin.view;

import android.content.Context;
import android.util.AttributeSet;

public class DashLayout extends CircleLayout {
	public DashLayout(Context context) {
		super(context);
	}

	public DashLayout(Context context, AttributeSet attrs) {
		super(context, attrs);	
	}
	
	public DashLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
