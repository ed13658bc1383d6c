/*
 * A VerticalProgressBar that adds nothing of its own; its constructors pass their arguments to the
 * matching VerticalProgressBar ones.
 */
package com.belbevan.dolphin.widget;

import android.content.Context;
import android.util.AttributeSet;

public class ThermometerView extends VerticalProgressBar {

	public ThermometerView(Context context) {
		super(context);
	}

	public ThermometerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ThermometerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
