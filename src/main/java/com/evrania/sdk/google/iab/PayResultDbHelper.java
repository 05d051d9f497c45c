/*
 * Wraps the orders table in three operations, each opening its own IabDbOpenHelper and closing it
 * in a finally block, so no database handle outlives a call. Rows are written from
 * R2PayResult.toContenValues, read back through R2PayResult.buildPayResultFromCursor and deleted
 * by order id. IabResubmitOrderHelper uses them in that order: read all, send each, then delete
 * each one the server answered.
 */
package com.evrania.sdk.google.iab;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evrania.sdk.google.iab.entity.R2PayResult;
import com.evrania.sdk.google.iab.utils.GoogleIabLogger;

import java.util.ArrayList;

/**
 * The order store: a purchase is kept here from the moment Google Play returns it until the SDK
 * server has answered its report. Rows are matched by Google Play's order id.
 */
public class PayResultDbHelper {
	
	private Context mContext;
	
	public PayResultDbHelper(Context context) {
		mContext = context;
	}
	
	public void insertPayResult(R2PayResult payResult) {
		IabDbOpenHelper helper = new IabDbOpenHelper(mContext);
		try {
			SQLiteDatabase db = helper.getWritableDatabase();
			// insert returns the new row id, or -1 when the row could not be written; the value is
			// only logged here.
			long rowId = db.insert(IabDbOpenHelper.TABLE_ORDERS, null, payResult.toContenValues());
			GoogleIabLogger.d("order stored, row : " + rowId + ", " + payResult);
		} finally {
			helper.close();
		}
	}
	
	public ArrayList<R2PayResult> getAllPayResults() {
		ArrayList<R2PayResult> payResults = new ArrayList<R2PayResult>();
		IabDbOpenHelper helper = new IabDbOpenHelper(mContext);
		Cursor cursor = null;
		try {
			SQLiteDatabase db = helper.getReadableDatabase();
			// No selection and no ordering, so every stored order is read. Rows the cursor builder
			// turns into null are skipped, so the list can be shorter than the table; it is empty,
			// never null, when there are no rows.
			cursor = db.query(IabDbOpenHelper.TABLE_ORDERS, null, null, null, null, null, null);
			while (cursor.moveToNext()) {
				R2PayResult payResult = R2PayResult.buildPayResultFromCursor(mContext, cursor);
				if (payResult != null) {
					payResults.add(payResult);
				}
			}
		} finally {
			// The cursor stays null when getReadableDatabase or query threw, so it is closed only
			// if it was opened.
			if (cursor != null) {
				cursor.close();
			}
			helper.close();
		}
		return payResults;
	}
	
	public void deletePayResult(R2PayResult payResult) {
		IabDbOpenHelper helper = new IabDbOpenHelper(mContext);
		try {
			SQLiteDatabase db = helper.getWritableDatabase();
			// Removes every row with that order id, so an order stored twice goes in one call;
			// count is 0 when none matched.
			int count = db.delete(IabDbOpenHelper.TABLE_ORDERS, IabDbOpenHelper.COLUMN_ORDER_ID + " = ?",
					new String[] { payResult.getIabOrderId() });
			GoogleIabLogger.d("order removed, rows : " + count + ", orderId : " + payResult.getIabOrderId());
		} finally {
			helper.close();
		}
	}
}
