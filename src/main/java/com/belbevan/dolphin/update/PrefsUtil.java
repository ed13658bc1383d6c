/*
 * Reads and writes single values in the private SharedPreferences file named car_perferences,
 * which every method opens anew on each call. Each setter writes one key and calls commit. Each
 * getter returns a fixed default when its key is absent. putString and getString take any key, so
 * they share that file with the typed methods.
 */
package com.belbevan.dolphin.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class PrefsUtil {

	/**
	 * Pairs with setTotalKm under lasttotalkm; returns 0 until a value is stored.
	 */
	public static float getTotalKm(Context ctx) {
		SharedPreferences prefs = ctx.getSharedPreferences("car_perferences",
				Context.MODE_PRIVATE);
		return prefs.getFloat("lasttotalkm", 0);
	}

	public static void setBtCount(Context ctx, int value) {
		Editor editor = ctx.getSharedPreferences("car_perferences",
				Context.MODE_PRIVATE).edit();
		editor.putInt("btcount", value);
		// commit writes to disk before returning, blocking the calling thread; its boolean result
		// is not checked.
		editor.commit();
	}

	public static void setHardwarePath(Context ctx, String value) {
		Editor editor = ctx.getSharedPreferences("car_perferences",
				Context.MODE_PRIVATE).edit();
		// Read back by getHardwarePath under the same hardwarepath key.
		editor.putString("hardwarepath", value);
		editor.commit();
	}

	/**
	 * SN0, SN1 and SN2 are three separate int keys, each 0 until its setter runs.
	 */
	public static int getSn0(Context ctx) {
		SharedPreferences prefs = ctx.getSharedPreferences("car_perferences",
				Context.MODE_PRIVATE);
		return prefs.getInt("SN0", 0);
	}

	/**
	 * Holds the value HardwareJsonListener saves from each hardware version response; 0 until one
	 * arrives.
	 */
	public static int getHardwareVersion(Context ctx) {
		SharedPreferences prefs = ctx.getSharedPreferences("car_perferences",
				Context.MODE_PRIVATE);
		return prefs.getInt("hardwareversion", 0);
	}

	public static String getHardwarePath(Context ctx) {
		SharedPreferences prefs = ctx.getSharedPreferences("car_perferences",
				Context.MODE_PRIVATE);
		// Empty string, not null, when the key is unset.
		return prefs.getString("hardwarepath", "");
	}

	public static long getToday(Context ctx) {
		SharedPreferences prefs = ctx.getSharedPreferences("car_perferences",
				Context.MODE_PRIVATE);
		// 0 when no value has been stored; pairs with setToday.
		return prefs.getLong("today", 0);
	}

	public static void setToday(Context ctx, long today) {
		Editor editor = ctx.getSharedPreferences("car_perferences",
				Context.MODE_PRIVATE).edit();
		editor.putLong("today", today);
		editor.commit();
	}

	public static float getTodayTotalKm(Context ctx) {
		SharedPreferences prefs = ctx.getSharedPreferences("car_perferences",
				Context.MODE_PRIVATE);
		// todaytotalkm is a separate key from lasttotalkm, so the two totals never overwrite each
		// other.
		return prefs.getFloat("todaytotalkm", 0);
	}

	public static int getBtCount(Context ctx) {
		SharedPreferences prefs = ctx.getSharedPreferences("car_perferences",
				Context.MODE_PRIVATE);
		return prefs.getInt("btcount", 0);
	}

	public static int getSn1(Context ctx) {
		SharedPreferences prefs = ctx.getSharedPreferences("car_perferences",
				Context.MODE_PRIVATE);
		return prefs.getInt("SN1", 0);
	}

	public static int getSn2(Context ctx) {
		SharedPreferences prefs = ctx.getSharedPreferences("car_perferences",
				Context.MODE_PRIVATE);
		return prefs.getInt("SN2", 0);
	}

	public static void setTotalKm(Context ctx, float value) {
		Editor editor = ctx.getSharedPreferences("car_perferences",
				Context.MODE_PRIVATE).edit();
		editor.putFloat("lasttotalkm", value);
		editor.commit();
	}

	public static void setSn0(Context ctx, int value) {
		Editor editor = ctx.getSharedPreferences("car_perferences",
				Context.MODE_PRIVATE).edit();
		editor.putInt("SN0", value);
		editor.commit();
	}

	public static void setSn1(Context ctx, int value) {
		Editor editor = ctx.getSharedPreferences("car_perferences",
				Context.MODE_PRIVATE).edit();
		editor.putInt("SN1", value);
		editor.commit();
	}

	public static void setSn2(Context ctx, int value) {
		Editor editor = ctx.getSharedPreferences("car_perferences",
				Context.MODE_PRIVATE).edit();
		editor.putInt("SN2", value);
		editor.commit();
	}

	public static void setHardwareVersion(Context ctx, int value) {
		Editor editor = ctx.getSharedPreferences("car_perferences",
				Context.MODE_PRIVATE).edit();
		editor.putInt("hardwareversion", value);
		editor.commit();
	}

	public static void setTodayTotalKm(Context ctx, float value) {
		Editor editor = ctx.getSharedPreferences("car_perferences",
				Context.MODE_PRIVATE).edit();
		editor.putFloat("todaytotalkm", value);
		editor.commit();
	}
	
	/**
	 * Writes to the same file as the typed setters, so writing hardwarepath here changes what
	 * getHardwarePath returns.
	 */
	public static void putString(Context ctx, String key, String value){
		Editor editor = ctx.getSharedPreferences("car_perferences",
				Context.MODE_PRIVATE).edit();
		editor.putString(key, value);
		editor.commit();
	}
	
	public static String getString(Context ctx, String key){
		SharedPreferences prefs = ctx.getSharedPreferences("car_perferences",
				Context.MODE_PRIVATE);
		// The default is null here, unlike getHardwarePath's empty string. A key stored as another
		// type makes SharedPreferences throw ClassCastException.
		return prefs.getString(key, null);
	}
}
