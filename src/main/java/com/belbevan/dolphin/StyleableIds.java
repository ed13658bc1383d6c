/*
 * Pairs two constant int arrays with index constants, where each constant named Array_field is a
 * zero-based position in that array.
 */
package com.belbevan.dolphin;

public final class StyleableIds {
	public static final int[] CircleLayout = { 0x7f010000, 0x7f010001, 0x7f010002 };
	/**
	 * Indexes follow array position rather than declaration order, so childSize, being 2, picks
	 * the third CircleLayout entry.
	 */
	public static final int CircleLayout_childSize = 2;
	public static final int CircleLayout_fromDegrees = 0;
	public static final int CircleLayout_toDegrees = 1;
	
	public static final int[] ClockView = { 0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009 };
	/**
	 * ClockView indexes run 0 through 6, one per entry.
	 */
	public static final int ClockView_CenterX = 0;
	public static final int ClockView_CenterY = 1;
	public static final int ClockView_Circle_Color = 2;
	public static final int ClockView_Circle_Pic = 3;
	public static final int ClockView_Hour_Pic = 4;
	public static final int ClockView_Minute_Pic = 5;
	public static final int ClockView_Second_Pic = 6;
}
