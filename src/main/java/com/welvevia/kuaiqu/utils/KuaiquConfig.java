/*
 * Static getters and setters over the private preferences file kuaiqu, each storing one int under
 * a fixed key. A read returns a default when its key is absent: 0 for screen height, version code
 * and inpaint openings, the factory's PEN_STYLE for style, red for colour, 10 for pen size and 255
 * for alpha. Writes use commit, so each setter finishes writing to disk before it returns.
 */
package com.welvevia.kuaiqu.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.DisplayMetrics;

import com.welvevia.kuaiqu.view.drawtool.DrawToolFactory;

/**
 * Settings kept in the "kuaiqu" preferences file: screen size, version code, inpaint openings and
 * the cover tool's style, colour, pen size and alpha.
 */
public class KuaiquConfig {

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences("kuaiqu", Context.MODE_PRIVATE);
	}

	private static int getInt(Context context, String key, int defValue) {
		return getPreferences(context).getInt(key, defValue);
	}

	private static void setInt(Context context, String key, int value) {
		getPreferences(context).edit().putInt(key, value).commit();
	}

	/**
	 * Stores the default display's width and height in pixels; of the two, only the height has a
	 * getter here.
	 */
	public static void initScreenWidthHeight(Activity activity, Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		setInt(context, "screen_width", dm.widthPixels);
		setInt(context, "screen_height", dm.heightPixels);
	}

	public static int getScreenHeight(Context context) {
		return getInt(context, "screen_height", 0);
	}

	public static int getNewVersionCode(Context context) {
		return getInt(context, "version_code", 0);
	}

	public static void setNewVersion(Context context, int versionCode) {
		setInt(context, "version_code", versionCode);
	}

	public static int getInpaintOpenTime(Context context) {
		return getInt(context, "inpaint_open_time", 0);
	}

	public static void setInpaintOpenTime(Context context, int count) {
		setInt(context, "inpaint_open_time", count);
	}

	/**
	 * Style numbers match the indices of CoverCropActivity's STYLE_BUTTONS, which stores the index
	 * when a tool button is tapped.
	 */
	public static int getDrawToolStyle(Context context) {
		return getInt(context, "draw_tool_style", DrawToolFactory.PEN_STYLE);
	}

	public static void setDrawToolStyle(Context context, int style) {
		setInt(context, "draw_tool_style", style);
	}

	public static int getDrawToolColor(Context context) {
		return getInt(context, "draw_tool_color", Color.RED);
	}

	public static void setDrawToolColor(Context context, int color) {
		setInt(context, "draw_tool_color", color);
	}

	/**
	 * CoverCropActivity reads this to set the starting position of its size seek bar.
	 */
	public static int getDrawToolPensize(Context context) {
		return getInt(context, "draw_tool_pensize", 10);
	}

	public static void setDrawToolPensize(Context context, int pensize) {
		setInt(context, "draw_tool_pensize", pensize);
	}

	/**
	 * The default of 255 is fully opaque.
	 */
	public static int getDrawToolAlpha(Context context) {
		return getInt(context, "draw_tool_alpha", 255);
	}

	public static void setDrawToolAlpha(Context context, int alpha) {
		setInt(context, "draw_tool_alpha", alpha);
	}
}
