package com.miterix.converter;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Fetches the URL given to execute in the background; get() gives the response body, or null
 * when the fetch fails.
 */
public class HttpHandler extends AsyncTask<String, Void, String> {

	@Override
	protected String doInBackground(String... urls) {
		try (InputStream in = new URL(urls[0]).openStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
