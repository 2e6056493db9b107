/*
 * Robolectric tests of how DbAdapter stores currency pairs and refreshes them over HTTP. setUp
 * starts a local quote server and routes the app's HTTP through it before opening the database,
 * and tearDown closes both. MainActivityTest reuses serveQuotes.
 */
package com.miterix.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.QuoteService;

@RunWith(RobolectricTestRunner.class)
public class DbAdapterTest {

	private HttpServer mStub;
	private DbAdapter mDb;

	/** Starts the quote-service stub on a free port and points the app's HTTP at it. */
	static HttpServer serveQuotes() throws IOException {
		HttpServer stub = QuoteService.start(0);
		// As a proxy, the server receives every plain-HTTP URL that is opened, whatever its host;
		// port 0 lets the system pick, so the real port is read back from the server.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(stub.getAddress().getPort()));
		return stub;
	}

	@Before
	public void setUp() throws IOException {
		mStub = serveQuotes();
		mDb = new DbAdapter(RuntimeEnvironment.getApplication()).open();
	}

	@After
	public void tearDown() {
		mDb.close();
		mStub.stop(0);
	}

	private Cursor fetch(String country1, String country2) {
		Cursor cursor = mDb.fetchCurrency(country1, country2);
		// Exactly one row is required, so a pair stored twice fails here.
		assertEquals(1, cursor.getCount());
		cursor.moveToFirst();
		return cursor;
	}

	@Test
	public void storesOneRowPerPairWithItsTime() {
		assertEquals(0, mDb.fetchCurrency("USD", "EUR").getCount());
		assertTrue(mDb.createCurrency("USD", "EUR", 0.5));
		// Column 1 must be the current time in seconds, within 5 seconds.
		assertEquals(System.currentTimeMillis() / 1000, fetch("USD", "EUR").getLong(1), 5);
		Locale locale = Locale.getDefault();
		// The update runs under a non-English default locale, and the value must still read back
		// as exactly 0.8.
		Locale.setDefault(new Locale("ar", "EG"));
		assertTrue(mDb.updateCurrency("USD", "EUR", 0.8));
		Locale.setDefault(locale);
		// The reverse pair was never created, yet the update must succeed and leave one row of its
		// own.
		assertTrue(mDb.updateCurrency("EUR", "USD", 1.25));
		Cursor cursor = fetch("USD", "EUR");
		assertEquals(0.8, cursor.getDouble(0), 0);
		assertEquals(System.currentTimeMillis() / 1000, cursor.getLong(1), 5);
		assertEquals(1.25, fetch("EUR", "USD").getDouble(0), 0);
	}

	@Test
	public void updateStoresBothDirectionsFromTheQuoteService() {
		// The server's table has one euro at 1.25 dollars, so USD to EUR is 1.0 / 1.25 = 0.8 and
		// the reverse is 1.25; the division is why a small tolerance is used.
		assertTrue(mDb.update("USD", "EUR"));
		assertEquals(0.8, fetch("USD", "EUR").getDouble(0), 1e-9);
		assertEquals(1.25, fetch("EUR", "USD").getDouble(0), 1e-9);
	}

	@Test
	public void updateFailsForAnUnknownCodeOrWithoutServer() {
		// XYZ is not in the server's table, so it answers "N/A" and the update must report
		// failure.
		assertFalse(mDb.update("USD", "XYZ"));
		// With the server stopped, the connection fails; tearDown stops it a second time.
		mStub.stop(0);
		assertFalse(mDb.update("USD", "EUR"));
	}
}
