/*
 * Robolectric unit tests for Util: screen orientation and aspect ratio, dp-to-pixel conversion,
 * toast display and vibration gating. Each test sets device qualifiers or Util state, calls Util
 * directly and checks the outcome through framework objects or Robolectric shadows.
 */
package com.miterix.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Vibrator;
import android.view.Gravity;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

	private final Application mApp = RuntimeEnvironment.getApplication();

	@Test
	@Config(qualifiers = "w480dp-h800dp-port")
	public void screenShapeIsLongSideOverShortSideInEitherOrientation() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		assertEquals(Configuration.ORIENTATION_PORTRAIT, Util.getScreenOrientation(activity));
		// A 480 by 800 dp screen gives 800/480, about 1.667. The landscape case below expects the
		// same value, so the ratio is the long side over the short side.
		assertEquals(800 / 480.0, Util.getScreenAspectRatio(activity), 1e-9);
		RuntimeEnvironment.setQualifiers("w800dp-h480dp-land");
		// The activity is rebuilt after setQualifiers so Util sees the new landscape
		// configuration.
		activity = Robolectric.setupActivity(MainActivity.class);
		assertEquals(Configuration.ORIENTATION_LANDSCAPE, Util.getScreenOrientation(activity));
		assertEquals(800 / 480.0, Util.getScreenAspectRatio(activity), 1e-9);
	}

	@Test
	@Config(qualifiers = "hdpi")
	public void dp2pxScalesByDensityAndFloors() {
		// hdpi has density 1.5, so 48 dp gives 72 px. 1 dp gives 1.5, and the expected 1 shows the
		// fraction is dropped rather than rounded up.
		assertEquals(72, Util.dp2px(48, mApp));
		assertEquals(1, Util.dp2px(1, mApp));
	}

	@Test
	public void showToastShowsTheStringLongAndCentred() {
		Util.showToast(mApp, R.string.update_failed);
		Toast toast = ShadowToast.getLatestToast();
		assertEquals(mApp.getString(R.string.update_failed), ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_LONG, toast.getDuration());
		assertEquals(Gravity.CENTER, toast.getGravity());
	}

	@Test
	public void vibrateOnlyWhenVibrationIsOn() {
		Vibrator vibrator = (Vibrator) mApp.getSystemService(Context.VIBRATOR_SERVICE);
		// Vibration is switched off first, so this call must leave the vibrator idle.
		Util.setVibration(false);
		Util.vibrate(vibrator);
		assertFalse(shadowOf(vibrator).isVibrating());
		Util.setVibration(true);
		Util.vibrate(vibrator);
		assertTrue(shadowOf(vibrator).isVibrating());
		// The duration passed to the vibrator must equal Const.VIBRATE_TIME_MS.
		assertEquals(Const.VIBRATE_TIME_MS, shadowOf(vibrator).getMilliseconds());
	}
}
