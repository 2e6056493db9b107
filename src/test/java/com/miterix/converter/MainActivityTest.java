/*
 * Drives MainActivity through its views against the local quote server. press builds a fresh
 * activity, types both codes, clicks update and returns the result text, and Start reuses it.
 */
package com.miterix.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	static String press(String from, String to) {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		((TextView) activity.findViewById(R.id.from)).setText(from);
		((TextView) activity.findViewById(R.id.to)).setText(to);
		activity.findViewById(R.id.update).performClick();
		return ((TextView) activity.findViewById(R.id.result)).getText().toString();
	}

	@Test
	public void updateShowsTheRateOrTheFailure() throws Exception {
		HttpServer stub = DbAdapterTest.serveQuotes();
		try {
			// 0.8 comes from the server's 1.0 / 1.25; only the prefix is checked because the time
			// text varies.
			assertTrue(press("USD", "EUR").startsWith("1 USD = 0.8 EUR\nUpdated "));
			// XYZ fails to update and has no stored row, so the result is empty and a toast
			// appears.
			assertEquals("", press("USD", "XYZ"));
			assertEquals("The rate could not be updated", ShadowToast.getTextOfLatestToast());
		} finally {
			// Stopped in finally so that a failed assertion still frees the port and the proxy
			// target.
			stub.stop(0);
		}
	}
}
