package com.miterix.converter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The README's start: MainActivity with -Dfrom and -Dto entered and Update pressed; prints the screen. */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() {
		System.out.println(MainActivityTest.press(System.getProperty("from"), System.getProperty("to")));
		String toast = ShadowToast.getTextOfLatestToast();
		if (toast != null) {
			System.out.println("Toast: " + toast);
		}
	}
}
