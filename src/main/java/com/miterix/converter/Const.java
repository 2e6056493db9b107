/*
 * Shared constants: dialog ids, the log tag, the preferences file name, vibration length in
 * milliseconds, and heights in dp.
 */
package com.miterix.converter;

public class Const {

	public static final int DIALOG_COPY_PASTE = 1;
	public static final int DIALOG_ABOUT = 2;

	public static final String TAG = "Converter";
	public static final String SP_FILENAME = "PREF_DATA";
	public static final int VIBRATE_TIME_MS = 50;
	
	public static final int HEIGHT_ADS_DP = 48;
	public static final int HEIGHT_NOTIFICATION_DP = 25;
}
