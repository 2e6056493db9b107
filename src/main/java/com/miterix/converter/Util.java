/*
 * Static screen, unit, toast and vibration helpers for activities. Orientation and aspect ratio
 * come from the default display's width and height unless their static fields hold a nonzero
 * value, which is then returned instead. A shared vibration flag, on by default and changed
 * through setVibration, decides whether vibrate does anything.
 */
package com.miterix.converter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.widget.Toast;

public class Util {
	private static int screenOrientation = 0;
	private static double screenAspectRatio = 0;
	private static boolean isVibrateOn = true;

	public static int getApiLevel() {
		// Parses the SDK level from the string form of the build version.
		return Integer.parseInt(Build.VERSION.SDK);
	}

	@SuppressWarnings("deprecation")
	public static double getScreenAspectRatio(final Activity activity) {
		double aspectRatio;
		// A zero field means "not set", so the ratio is measured from the display.
		if (screenAspectRatio == 0) {
			Display display = activity.getWindowManager().getDefaultDisplay();
			int height = display.getHeight();
			int width = display.getWidth();
			// Always divides the longer side by the shorter, so the result is at least 1:
			// 1080x1920 gives 1920/1080, about 1.78.
			if (height > width) {
				aspectRatio = height / (width * 1.0);
			} else {
				aspectRatio = width / (height * 1.0);
			}
		} else {
			aspectRatio = screenAspectRatio;
		}
		return aspectRatio;
	}

	@SuppressWarnings("deprecation")
	public static int getScreenOrientation(Activity activity) {
		int orientation;
		if (screenOrientation == 0) {
			Display display = activity.getWindowManager().getDefaultDisplay();
			int height = display.getHeight();
			int width = display.getWidth();
			if (height > width) {
				orientation = Configuration.ORIENTATION_PORTRAIT;
			} else if (height < width) {
				orientation = Configuration.ORIENTATION_LANDSCAPE;
			} else {
				// Equal width and height count as square.
				orientation = Configuration.ORIENTATION_SQUARE;
			}
		} else {
			orientation = screenOrientation;
		}
		return orientation;
	}

	@SuppressLint("NewApi")
	public static int dp2px(int dpValue, Context context) {
		int pxValue = dpValue;
		// Below DONUT the dp value is returned unchanged.
		if (getApiLevel() >= Build.VERSION_CODES.DONUT) {
			// API from DONUT supported
			float density = context.getResources().getDisplayMetrics().densityDpi;
			// Scales by densityDpi over the 160 dpi baseline, flooring the result: 10 dp at 480
			// dpi gives 10 * 3 = 30 px.
			pxValue = (int) Math.floor(dpValue * (density / DisplayMetrics.DENSITY_DEFAULT));
		}
		return pxValue;
	}

	public static void showToast(Context context, int text) {
		Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	public static void setVibration(boolean isVibration) {
		isVibrateOn = isVibration;
	}

	public static void vibrate(Vibrator vibrator) {
		if (isVibrateOn) {
			vibrator.vibrate(Const.VIBRATE_TIME_MS);
		}
	}
}
