/*
 * Shows the stored exchange rate between two currency codes the user types in. Each press of the
 * update button vibrates, asks DbAdapter to update that pair and shows a toast if this returns
 * false. It then reads the pair's row back and writes it into the result text. The adapter is
 * opened in onCreate and closed in onDestroy, so it lives exactly as long as the activity.
 */
package com.miterix.converter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.Date;

public class MainActivity extends Activity implements View.OnClickListener {

	private DbAdapter mDbAdapter;
	private EditText mFrom;
	private EditText mTo;
	private TextView mResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		mFrom = findViewById(R.id.from);
		mTo = findViewById(R.id.to);
		mResult = findViewById(R.id.result);
		findViewById(R.id.update).setOnClickListener(this);
		mDbAdapter = new DbAdapter(this).open();
	}

	@Override
	protected void onDestroy() {
		mDbAdapter.close();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		String from = mFrom.getText().toString();
		String to = mTo.getText().toString();
		Util.vibrate((Vibrator) getSystemService(Context.VIBRATOR_SERVICE));
		if (!mDbAdapter.update(from, to)) {
			Util.showToast(this, R.string.update_failed);
		}
		// The row is read even after a failed update, so a rate stored earlier still shows.
		Cursor cursor = mDbAdapter.fetchCurrency(from, to);
		if (cursor.moveToFirst()) {
			// Column 1 is read as seconds, so multiplying by 1000 gives the milliseconds Date
			// expects; for example, 1700 becomes 1700000.
			String updated = DateFormat.getDateTimeInstance().format(new Date(cursor.getLong(1) * 1000));
			mResult.setText(getString(R.string.rate, from, cursor.getString(0), to, updated));
		} else {
			mResult.setText("");
		}
		cursor.close();
	}
}
